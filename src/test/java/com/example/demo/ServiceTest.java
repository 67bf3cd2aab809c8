/*
 * Walks the inspection, maintenance and complaint services through their stages, and also checks
 * complaint analysis and the home page summaries. Before each case the setup adds one staff member
 * and two clients, each with one contract, plus one product. It then places two devices on the
 * first contract and one on the second, and the fields keep those ids. Services share t_service:
 * service_type 0 joins to t_inspection and 1 to t_maintenance, and the jieduan column holds the
 * stage. Stages are read from t_service after each transition, so the calls must run in the order
 * written.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ServiceTest extends ApiTest {

    /**
     * Ids made by twoContractsWithDevices: the staff member, the two clients, the first client's
     * contract holding A-1 and A-2, and the second client's contract holding B-1.
     */
    private long sid;
    private long wang;
    private long zhao;
    private long oid;
    private long other;

    @Before
    public void twoContractsWithDevices() throws Exception {
        loginAdmin();
        sid = addStaff("张三", "13900000001", "staff");
        wang = addClient("王五", "13700000001", "中南公司");
        zhao = addClient("赵六", "13700000002", "华东公司");
        oid = addContract(wang, sid, "空调合同", now() + 365 * DAY);
        other = addContract(zhao, sid, "电梯合同", now() + 30 * DAY);
        long pid = addProduct("M1", "空调", "格力");
        addDevice(oid, pid, "A-1");
        addDevice(oid, pid, "A-2");
        addDevice(other, pid, "B-1");
    }

    @Test
    public void inspectionsGoThroughTheirStages() throws Exception {
        String base = "/web/service/inspection/";
        assertEquals("添加成功", call(base + "addInspection", "oid", oid, "sid", sid, "YM", "2030-05").get("successMsg").asText());
        // A second inspection in the same month of the same contract is refused even with a day,
        // and a call without YM is refused.
        assertEquals("添加失败,月份不能相同", call(base + "addInspection", "oid", oid, "sid", sid, "YM", "2030-05", "day", "9").get("errorMsg").asText());
        assertEquals("添加失败,没有传递必要参数", call(base + "addInspection", "oid", oid, "sid", sid).get("errorMsg").asText());
        call(base + "addInspection", "oid", other, "sid", sid, "YM", "2030-06", "day", "15");
        long seid = service(oid, 0);
        // A new inspection starts at stage 0 and gets one t_fault row of servicetype 0 per device
        // on its contract, two here.
        assertEquals(0, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        assertEquals(2, id("SELECT COUNT(*) FROM t_inspection i JOIN t_fault f ON f.rid = i.iid AND f.servicetype = 0 WHERE i.seid = ?", seid));

        JsonNode list = call(base + "getInspectionList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        // With a day the time reads year-month-day, without one only year-month; the second
        // contract's inspection, added later, is listed first.
        assertEquals("2030-06-15", list.at("/result/listData/0/inspectionTime").asText());
        assertEquals("2030-05", list.at("/result/listData/1/inspectionTime").asText());
        assertEquals("中南公司", list.at("/result/listData/1/client_company").asText());
        assertEquals("张三", list.at("/result/listData/1/staff_name").asText());
        assertEquals(seid, call(base + "searchInspection", "client_company", "中南", "staff_name", "张").at("/result/listData/0/seid").asLong());
        assertEquals(1, call(base + "searchInspection", "contract_name", "电梯").at("/result/totalCount").asInt());
        assertEquals("没有数据", call(base + "searchInspection", "staff_name", "无此人").get("successMsg").asText());
        long iid = id("SELECT MAX(iid) FROM t_inspection");
        // The inspection endpoint answers the single t_inspection row asked for, as a one-item
        // list.
        JsonNode one = call(base + "inspection", "iid", iid);
        assertEquals(1, one.at("/result/totalCount").asInt());
        assertEquals(iid, one.at("/result/listData/0/iid").asLong());

        // completeDeviceInfo lists the service's fault rows, one per device. Each item's value is
        // the device code, and its fid identifies it for the table and result calls.
        JsonNode devices = call(base + "completeDeviceInfo", "seid", seid);
        assertEquals(2, devices.at("/result/totalCount").asInt());
        JsonNode device = call(base + "completeDeviceInfo", "seid", seid, "queryDeviceCode", "A-2").at("/result/listData/0");
        assertEquals("A-2", device.get("value").asText());
        long fid = device.get("fid").asLong();
        assertEquals("添加成功", call(base + "addInspectionTable", "fid", fid, "seid", seid, "table", "{\"温度\":20}").get("successMsg").asText());
        // The table is stored and answered as the same text.
        assertEquals("{\"温度\":20}", call(base + "getInspectionDeviceTable", "fid", fid).get("result").asText());
        // Fault type 7 is inserted so the result can answer the type's name instead of its id.
        jdbc.update("INSERT INTO t_fault_type (ftid, fault_type) VALUES (7, '漏水')");
        call(base + "addInspectionResult", "fid", fid, "seid", seid, "report", "正常", "suggestion", "清洗", "fault_type", 7, "fault_des", "滴水", "solution", "更换");
        JsonNode result = call(base + "getInspectionResult", "fid", fid, "seid", seid).get("result");
        assertEquals("正常", result.get("report").asText());
        assertEquals("清洗", result.get("suggestion").asText());
        assertEquals("漏水", result.get("fault_type").asText());
        assertEquals("滴水", result.get("fault_des").asText());
        assertEquals("更换", result.get("solution").asText());
        // Results are keyed by fid and seid together, so the same fid under the second contract's
        // service has none.
        assertEquals("没有数据", call(base + "getInspectionResult", "fid", fid, "seid", service(other, 0)).get("successMsg").asText());

        call(base + "modifyInspection", "seid", seid, "YM", "2030-05", "day", "20");
        // modifyInspection adds day 20 to the month, giving 2030-05-20.
        assertEquals("2030-05-20", call(base + "getInspectionList", "jieduan", 1).at("/result/listData/1/inspectionTime").asText());
        call(base + "cancelInspection", "seid", seid);
        // Inspection stages: cancel sets 4, rehandle returns to 1, and completeHandle sets 3. The
        // stage-3 list then holds this service alone.
        assertEquals(4, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        call(base + "rehandleInspection", "seid", seid);
        assertEquals(1, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        assertEquals("完成处理巡检成功", call(base + "completeHandle", "seid", seid).get("successMsg").asText());
        JsonNode done = call(base + "getInspectionList", "jieduan", 3);
        assertEquals(1, done.at("/result/totalCount").asInt());
        assertEquals(seid, done.at("/result/listData/0/seid").asLong());

        // Deleting the service removes its t_inspection rows, and deleting again fails.
        assertEquals("删除巡检服务成功", call(base + "deleteInspection", "seid", seid).get("successMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_inspection WHERE seid = ?", seid));
        assertEquals("巡检服务删除失败，没有此记录", call(base + "deleteInspection", "seid", seid).get("errorMsg").asText());
    }

    @Test
    public void maintenancesGoThroughTheirStages() throws Exception {
        String base = "/web/service/maintenance/";
        assertEquals("添加成功", call(base + "addMaintenance", "oid", oid, "sid", sid, "YM", "2030-05").get("successMsg").asText());
        call(base + "addMaintenance", "oid", other, "sid", sid, "YM", "2030-06", "day", "15");
        // addMaintenance needs sid and YM besides oid.
        assertEquals("添加失败,没有传递必要参数", call(base + "addMaintenance", "oid", oid).get("errorMsg").asText());
        long seid = service(oid, 1);
        // As with inspections, each device on the contract gets a t_fault row, here of servicetype
        // 1 joined to t_maintenance.
        assertEquals(2, id("SELECT COUNT(*) FROM t_maintenance m JOIN t_fault f ON f.rid = m.mid AND f.servicetype = 1 WHERE m.seid = ?", seid));
        // a repair request of the mini program has no expected time yet
        jdbc.update("INSERT INTO t_service (oid, service_type, jieduan) VALUES (?, 1, 0)", other);

        JsonNode list = call(base + "getMaintenanceList");
        // The list includes the inserted row that has no time, three in all. The first contract's
        // maintenance, added earliest, sits at index 2.
        assertEquals(3, list.at("/result/totalCount").asInt());
        assertEquals("2030-05", list.at("/result/listData/2/maintenanceTime").asText());
        // The added maintenance and the inserted one both belong to the second client's company.
        // Only the added one has a staff member, so only it matches the name search.
        assertEquals(2, call(base + "searchMaintenance", "client_company", "华东").at("/result/totalCount").asInt());
        assertEquals("2030-06-15", call(base + "searchMaintenance", "staff_name", "张三", "contract_name", "电梯").at("/result/listData/0/maintenanceTime").asText());
        assertEquals("没有数据", call(base + "searchMaintenance", "contract_name", "无此合同").get("successMsg").asText());

        // The fid of device A-1 within this service.
        long fid = call(base + "completeDeviceInfo", "seid", seid, "queryDeviceCode", "A-1").at("/result/listData/0/fid").asLong();
        call(base + "addMaintenanceTable", "fid", fid, "seid", seid, "table", "表格");
        assertEquals("表格", call(base + "getMaintenanceDeviceTable", "fid", fid).get("result").asText());
        call(base + "addMaintenanceResult", "fid", fid, "seid", seid, "report", "已修", "fault_des", "烧坏", "solution", "换件");
        JsonNode result = call(base + "getMaintenanceResult", "fid", fid, "seid", seid).get("result");
        assertEquals("已修", result.get("report").asText());
        assertEquals("烧坏", result.get("fault_des").asText());
        assertEquals("换件", result.get("solution").asText());
        // A result for this fid under the second contract's service is refused.
        assertEquals("添加失败", call(base + "addMaintenanceResult", "fid", fid, "seid", service(other, 1)).get("errorMsg").asText());

        // Modify also reassigns the staff member, here to sid 1, the admin account.
        call(base + "modifyMaintenance", "seid", seid, "YM", "2030-07", "day", "2", "sid", 1);
        assertEquals(1, id("SELECT sid FROM t_service WHERE seid = ?", seid));
        // Maintenance uses the same stage numbers as inspections: cancel 4, re-handle 1, complete
        // 3. The completed list then shows the modified date 2030-07-02.
        call(base + "cancelMaintenance", "seid", seid);
        assertEquals(4, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        call(base + "reHandleMaintenance", "seid", seid);
        assertEquals(1, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        call(base + "completeHandle", "seid", seid);
        assertEquals("2030-07-02", call(base + "getMaintenanceList", "jieduan", 3).at("/result/listData/0/maintenanceTime").asText());

        // One maintenance row is turned into an inspection, and deleteMaintenance refuses it, so
        // it only removes service_type 1 rows. The second contract's maintenance is still deleted
        // normally.
        long inspection = id("SELECT seid FROM t_service WHERE service_type = 1 LIMIT 1");
        jdbc.update("UPDATE t_service SET service_type = 0 WHERE seid = ?", inspection);
        assertEquals("维修服务删除失败，没有此记录", call(base + "deleteMaintenance", "seid", inspection).get("errorMsg").asText());
        assertEquals("维修服务删除成功", call(base + "deleteMaintenance", "seid", service(other, 1)).get("successMsg").asText());
    }

    /**
     * Stores the openid as unionid on the client's t_password row, then files the complaint
     * through the mini program endpoint with that openid, so the complaint lands on that client.
     */
    private void complain(long cid, String openid, String text) throws Exception {
        jdbc.update("UPDATE t_password SET unionid = ? WHERE userid = ?", openid, cid);
        assertEquals("提交成功", call("/wxapp/complaint", "openid", openid, "complaint", text).get("successMsg").asText());
    }

    @Test
    public void complaintsAreStartedCompletedReHandledCancelledAndDeleted() throws Exception {
        String base = "/web/service/complaint/";
        complain(wang, "open-wang", "太慢");
        complain(zhao, "open-zhao", "太吵");
        JsonNode list = call(base + "getComplaintList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        // The second client's complaint, filed last, is listed first with its company and the
        // latest stored timestamp.
        assertEquals("太吵", list.at("/result/listData/0/info").asText());
        assertEquals("华东公司", list.at("/result/listData/0/company").asText());
        assertEquals(jdbc.queryForObject("SELECT MAX(timestamp) FROM t_complaint", String.class), list.at("/result/listData/0/timestamp").asText());
        // The first client's complaint seid, which the name and company fragments also find.
        long seid = call(base + "searchComplaintList", "cid", wang).at("/result/listData/0/seid").asLong();
        assertEquals(seid, call(base + "searchComplaintList", "name", "王", "company", "中南").at("/result/listData/0/seid").asLong());
        assertEquals("没有数据", call(base + "searchComplaintList", "company", "无此公司").get("successMsg").asText());

        // Complaint stages differ from the other services: start sets 1, complete 2, re-handle 1
        // and cancel 3.
        call(base + "startHandle", "seid", seid);
        assertEquals(1, call(base + "getComplaintList", "jieduan", 1).at("/result/totalCount").asInt());
        call(base + "completeHandle", "seid", seid);
        assertEquals(2, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        call(base + "reHandle", "seid", seid);
        assertEquals(1, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        assertEquals("取消投诉成功", call(base + "cancelHandle", "seid", seid).get("successMsg").asText());
        assertEquals(3, id("SELECT jieduan FROM t_service WHERE seid = ?", seid));
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-05");
        // startHandle refuses an inspection's seid, so it only acts on complaint services.
        assertEquals("开始处理投诉失败，没有此记录", call(base + "startHandle", "seid", service(oid, 0)).get("errorMsg").asText());

        long wid = id("SELECT wid FROM t_complaint WHERE seid = ?", seid);
        // modifyComplaint works on the t_complaint row by wid, not on the service seid.
        call(base + "modifyComplaint", "wid", wid, "info", "太慢了");
        assertEquals("太慢了", call(base + "searchComplaintList", "cid", wang).at("/result/listData/0/info").asText());
        assertEquals("投诉添加失败，投诉内容不能为空", call(base + "addComplaint", "cid", wang).get("errorMsg").asText());
        // A console complaint needs info and a contract belonging to the client. Its timestamp is
        // stored exactly as sent, and it is listed first for that client.
        assertEquals("添加投诉成功", call(base + "addComplaint", "cid", wang, "info", "电话投诉", "timestamp", "1").get("successMsg").asText());
        JsonNode added = call(base + "searchComplaintList", "cid", wang).at("/result/listData/0");
        assertEquals("电话投诉", added.get("info").asText());
        assertEquals("1", added.get("timestamp").asText());
        assertEquals("投诉添加失败，此客户没有合同", call(base + "addComplaint", "cid", addClient("孙七", "13700000003", "西北公司"), "info", "x").get("errorMsg").asText());

        // Deleting the first client's app complaint leaves two: the second client's and the
        // console one.
        assertEquals("删除投诉成功", call(base + "deleteComplaint", "seid", seid).get("successMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_complaint WHERE seid = ?", seid));
        assertEquals(2, call(base + "getComplaintList").at("/result/totalCount").asInt());
    }

    @Test
    public void complaintAnalysisCountsTheComplaintsOfEachCompanyPageByPage() throws Exception {
        // Complaints per company: the first client 2, the second client 3, and a third client with
        // its own new contract 1.
        complain(wang, "open-wang", "一");
        complain(wang, "open-wang", "二");
        complain(zhao, "open-zhao", "三");
        complain(zhao, "open-zhao", "四");
        complain(zhao, "open-zhao", "五");
        long sun = addClient("孙七", "13700000003", "西北公司");
        addContract(sun, sid, "西北合同", now() + 365 * DAY);
        complain(sun, "open-sun", "六");
        String base = "/web/service/analysis/";
        JsonNode all = call(base + "getComplaintAnalysis");
        // One row per company, most complaints first, carrying the client id and the timestamp of
        // that company's last complaint.
        assertEquals(3, all.at("/result/totalCount").asInt());
        assertEquals("华东公司", all.at("/result/listData/0/company").asText());
        assertEquals(3, all.at("/result/listData/0/count").asInt());
        assertEquals(zhao, all.at("/result/listData/0/cid").asLong());
        assertEquals(jdbc.queryForObject("SELECT timestamp FROM t_complaint WHERE info = '五'", String.class), all.at("/result/listData/0/lastComplaintTime").asText());
        // Page 2 at size 2 skips the two busiest companies and holds only the one with a single
        // complaint.
        JsonNode second = call(base + "getComplaintAnalysis", "page_index", 2, "page_size", 2);
        assertEquals(1, second.at("/result/listData").size());
        assertEquals("西北公司", second.at("/result/listData/0/company").asText());
        JsonNode found = call(base + "searchComplaintAnalysis", "company", "中南");
        assertEquals(1, found.at("/result/totalCount").asInt());
        assertEquals(2, found.at("/result/listData/0/count").asInt());
        // The search needs at least one filter; without one it fails.
        assertEquals("提交参数有误", call(base + "searchComplaintAnalysis").get("errorMsg").asText());
    }

    @Test
    public void homePageShowsInspectionMonthsRepairsAndContractsAboutToExpire() throws Exception {
        // A contract that ended a day ago; once the home call has run, its isexpire reads true.
        long expired = addContract(wang, sid, "过期合同", now() - DAY);
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-03");
        call("/web/service/inspection/addInspection", "oid", oid, "sid", sid, "YM", "2030-08");
        // Completes one of the first contract's inspections; the answer below shows it was the
        // August one.
        call("/web/service/inspection/completeHandle", "seid", service(oid, 0));

        JsonNode info = call("/web/home/getInspectionInfo", "year", "2030");
        assertEquals("true", jdbc.queryForObject("SELECT isexpire FROM t_order WHERE oid = ?", String.class, expired));
        // Two contracts are listed, the first contract at index 1. Its months come newest first:
        // month 8 inspected, month 3 not.
        assertEquals(2, info.at("/result/totalCount").asInt());
        JsonNode months = info.at("/result/listData/1/inspectionInfo");
        assertEquals(oid, info.at("/result/listData/1/oid").asLong());
        assertEquals(8, months.get(0).get("month").asInt());
        assertEquals("已巡检", months.get(0).get("status").asText());
        assertEquals(3, months.get(1).get("month").asInt());
        assertEquals("未巡检", months.get(1).get("status").asText());
        // In 2031 the contract has no inspections, so inspectionInfo is null; leaving out year
        // fails.
        assertTrue(call("/web/home/getInspectionInfo", "year", "2031").at("/result/listData/1/inspectionInfo").isNull());
        assertEquals("获取失败", call("/web/home/getInspectionInfo").get("errorMsg").asText());

        assertEquals("没有数据", call("/web/home/getRepairNotice").get("successMsg").asText());
        // A stage-0 repair row appears in the notice with the client's company and phone.
        jdbc.update("INSERT INTO t_repair (cid, info, timestamp, jieduan) VALUES (?, '空调漏水', '1', 0)", zhao);
        JsonNode repair = call("/web/home/getRepairNotice").at("/result/listData/0");
        assertEquals("空调漏水", repair.get("info").asText());
        assertEquals("华东公司", repair.get("company").asText());
        assertEquals("13700000002", repair.get("phone").asText());

        // Only the second contract, 30 days from expiry, is flagged; the 365-day one and the
        // already expired one are not. Its info text is the contract name followed by a fixed
        // phrase.
        JsonNode expiring = call("/web/home/getExpireContract");
        assertEquals(1, expiring.at("/result/totalCount").asInt());
        assertEquals("电梯合同快要过期了", expiring.at("/result/listData/0/info").asText());
        assertEquals("赵六", expiring.at("/result/listData/0/name").asText());
    }
}
