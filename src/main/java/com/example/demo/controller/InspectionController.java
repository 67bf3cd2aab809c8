/*
 * Serves the inspection pages of the web client under /web/service/inspection, where an inspection
 * is a Service row with service_type 0 tied to an order (oid) and a staff user (sid). Creating one
 * also creates, for each equipment id of the order, an Inspection row keyed to the service's seid
 * and a Fault row whose rid is that inspection's iid and whose eid is the equipment. The
 * device-table and result handlers take a fault id plus a seid and find the matching Inspection by
 * comparing fault.rid with the iid of each inspection of that service. Status changes only rewrite
 * the service's jieduan value, and every handler wraps its answer in a Result.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebDeviceSearchResult;
import com.example.demo.WebResultPak.WebInspectDeviceResult;
import com.example.demo.WebResultPak.WebInspectionResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Fault;
import com.example.demo.entity.FaultType;
import com.example.demo.entity.Inspection;
import com.example.demo.entity.Order;
import com.example.demo.entity.Service;
import com.example.demo.entity.User;
import com.example.demo.mapper.DeviceMapper;
import com.example.demo.model.InspectionQo;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.FaultService;
import com.example.demo.service.FaultTypeService;
import com.example.demo.service.InspectionService;
import com.example.demo.service.OrderService;
import com.example.demo.service.ServiceService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/service/inspection")
public class InspectionController {
    /**
     * Reads, pages, creates, updates and deletes the Service rows that carry each inspection's
     * order, staff, date and jieduan.
     */
    @Autowired
    private ServiceService serviceService;

    /**
     * Owns the per-equipment Inspection rows, which hold the detail table, report and suggestion.
     */
    @Autowired
    private InspectionService inspectionService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private UserService userService;

    /**
     * Owns the Fault rows that link an Inspection (rid) to one equipment (eid) and hold the fault
     * description, type and solution.
     */
    @Autowired
    private FaultService faultService;

    /**
     * Used only by completeDeviceInfo, for a hand-written join across inspection, fault, equipment
     * and product tables.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Turns a fault's fault_type id into the label shown by getInspectionResult.
     */
    @Autowired
    private FaultTypeService faultTypeService;

    /**
     * 获取巡检列表
     * @param page_index
     * @param page_size
     * @param jieduan
     * @return
     */
    @RequestMapping("/getInspectionList")
    public Result getInspectionList(Integer page_index, Integer page_size, Long jieduan)
    {
        // Clients send a 1-based page number, so it is shifted to 0-based: page_index 2 with
        // page_size 20 becomes page 1. If either value is missing, both are reset to page 0 and
        // size 10, even when one of them was given.
        if(page_index != null && page_size != null)
        {
            page_index = page_index - 1;
        }
        else
        {
            page_index = 0;
            page_size = 10;
        }
        ServiceQo serviceQo = new ServiceQo();
        // A jieduan of 3 widens the filter to both 2 and 3 through setJieduans. Any other value,
        // including null, goes into the single jieduan filter unchanged.
        if(jieduan!= null && jieduan == 3)
        {
            List<Long> list = new ArrayList<Long>();
            list.add(2L);
            list.add(3L);
            serviceQo.setJieduans(list);
        }
        else
        {
            serviceQo.setJieduan(jieduan);
        }
        // Restricts the query to inspection services, since other service types share the same
        // table.
        serviceQo.setService_type(0L);
        serviceQo.setPage(page_index);
        serviceQo.setSize(page_size);
        PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
        List<Service> list = pageResult.getListData();
        List<WebInspectionResult> resultlist = new ArrayList<WebInspectionResult>();
        Result result = null;
        if(list != null && list.size() != 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                WebInspectionResult temp = new WebInspectionResult();
                Service service = list.get(i);
                // Each row costs separate lookups for its order, its customer and its staff user.
                // When the order or customer is missing, the contract and client fields stay unset
                // rather than failing the request.
                Order order = orderService.get(service.getOid());
                User user = userService.getUser(service.getSid());
                if(order != null)
                {
                    Customer customer = customerService.getCustomerByCid(order.getCid());
                    if(customer != null)
                    {
                        temp.setCid(customer.getCid());
                        temp.setClient_name(customer.getName());
                        temp.setClient_company(customer.getCompany());
                    }
                    temp.setContract_name(order.getName());
                }
                if(user != null)
                {
                    temp.setStaff_name(user.getName());
                }
                temp.setOid(service.getOid());
                temp.setSid(service.getSid());
                // expect_time is stored as a stamp and turned into text per row. Rows with jieduan
                // 0 were booked by month only, so they show as yyyy-MM. All others show the full
                // yyyy-MM-dd.
                Date date = DateUtils.stampToDate(service.getExpect_time());
                SimpleDateFormat sdf = null;
                if(service.getJieduan() == 0)
                {
                    sdf= new SimpleDateFormat("yyyy-MM");
                }
                else
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                temp.setInspectionTime(sdf.format(date));
                temp.setSeid(service.getSeid());
                resultlist.add(temp);
            }
            // The total comes from the query's own count, not from resultlist, so paging spans all
            // matching rows. The page index echoed back is the 0-based one.
            result = new Result<>(ResultStatus.suc,new PageResult(resultlist,
                    pageResult.getTotalCount().intValue(), page_index, page_size),"查询巡检列表成功");
            return  result;
        }
        else
        {
            // An empty page is still a success, but its payload is an empty string rather than a
            // PageResult.
            return  new Result<>(ResultStatus.suc,"","没有数据");
        }
    }


    /**
     * 根据筛选条件搜索巡检列表
     * @return
     */
    @RequestMapping("/searchInspection")
    public Result searchInspection(Integer page_index, Integer page_size, String contract_name,
                                   String client_company,String timestart,
                                   String timeend, Long jieduan, String staff_name)
    {
        // Same 1-based to 0-based page handling and 10-row default as getInspectionList.
        if(page_index != null && page_size != null)
        {
            page_index = page_index - 1;
        }
        else
        {
            page_index = 0;
            page_size = 10;
        }
        ServiceQo serviceQo = new ServiceQo();
        // jieduan 3 again covers both 2 and 3.
        if(jieduan!= null && jieduan == 3)
        {
            List<Long> list = new ArrayList<Long>();
            list.add(2L);
            list.add(3L);
            serviceQo.setJieduans(list);
        }
        else
        {
            serviceQo.setJieduan(jieduan);
        }
        serviceQo.setService_type(0L);
        serviceQo.setPage(page_index);
        serviceQo.setSize(page_size);
        // The time range strings are handed to the query object unparsed. How they are matched
        // against expect_time is left to the service query.
        serviceQo.setTimestart(timestart);
        serviceQo.setTimeend(timeend);
        // Company and contract names are first resolved to order ids. If nothing matches, the
        // method answers with no data at once instead of running an unfiltered query.
        if(client_company != null || contract_name != null)
        {
            List<Long> oids = orderService.getOidsByclienCompanyAndOrdername(client_company, contract_name);
            if(oids != null && oids.size() > 0)
            {
                serviceQo.setOids(oids);
            }
            else
            {
                return new Result<>(ResultStatus.suc,"","没有数据");
            }
        }
        // The staff name is resolved to user ids, which are used as the sid filter. When no user
        // matches, the method again returns no data straight away.
        if(staff_name != null)
        {
            List<Long> sids = userService.getUidsByUsername(staff_name);
            if(sids != null && sids.size() > 0)
            {
                serviceQo.setSids(sids);
            }
            else
            {
                return new Result<>(ResultStatus.suc,"","没有数据");
            }
        }
        // From here on, row building is the same as in getInspectionList: order, customer and user
        // lookups, and month or day formatting chosen by jieduan.
        PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
        List<Service> list = pageResult.getListData();
        List<WebInspectionResult> resultlist = new ArrayList<WebInspectionResult>();
        Result result = null;
        if(list != null && list.size() != 0)
        {
            for(int i = 0; i < list.size(); i++)
            {
                WebInspectionResult temp = new WebInspectionResult();
                Service service = list.get(i);

                Order order = orderService.get(service.getOid());
                User user = userService.getUser(service.getSid());
                if(order != null)
                {
                    Customer customer = customerService.getCustomerByCid(order.getCid());
                    if(customer != null)
                    {
                        temp.setCid(customer.getCid());
                        temp.setClient_name(customer.getName());
                        temp.setClient_company(customer.getCompany());
                    }
                    temp.setContract_name(order.getName());
                }
                if(user != null)
                {
                    temp.setStaff_name(user.getName());
                }
                temp.setOid(service.getOid());
                temp.setSid(service.getSid());
                Date date = DateUtils.stampToDate(service.getExpect_time());
                SimpleDateFormat sdf = null;
                if(service.getJieduan() == 0)
                {
                    sdf= new SimpleDateFormat("yyyy-MM");
                }
                else
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                }
                temp.setInspectionTime(sdf.format(date));
                temp.setSeid(service.getSeid());
                resultlist.add(temp);
            }
            result = new Result<>(ResultStatus.suc,new PageResult(resultlist,
                    pageResult.getTotalCount().intValue(), page_index, page_size),"查询巡检列表成功");
            return  result;
        }
        else
        {
            return  new Result<>(ResultStatus.suc,"","没有数据");
        }
    }

    /**
     * 获取巡检服务列表
     * @param iid
     * @return
     */
    @RequestMapping("/inspection")
    public Result getInspection(Long iid)
    {
        // Only iid is set, so the inspection query filters by that single id and keeps no paging
        // values from the request.
        InspectionQo inspectionQo = new InspectionQo();
        inspectionQo.setIid(iid);

        PageResult result = inspectionService.getInspectionListByInspectionQo(inspectionQo);
        Result finalResult = null;
        // A zero total count is reported as success with an empty payload. Otherwise the whole
        // PageResult from the service goes to the client.
        if(result.getTotalCount().intValue() == 0)
        {
            finalResult =  new Result<>(ResultStatus.suc,"","没有数据");
        }
        else
        {
            finalResult = new Result<>(ResultStatus.suc,result,"查询巡检服务列表成功");
        }
        return finalResult;
    }

    /**
     * 添加一个巡检记录，
     * @param oid
     * @param sid
     * @return
     */

    @LogAopAnnotation
    @Transactional
    @RequestMapping("/addInspection")
    public Result add_Inspection(Long oid, Long sid, String YM, String day) throws Exception
    {
        Result result = null;

        // oid, sid and YM are required; day is optional and decides how the date is read.
        if(oid != null && YM != null && sid != null )
        {
            Service inspection = new Service();
            // With day, the service is booked for an exact date and gets jieduan 1; YM "YYYY-MM"
            // with day "15" is parsed from "YYYY-MM-15". Without day, it gets jieduan 0 and is
            // stored as the first of that month.
            if(day != null)
            {
                inspection.setJieduan(1L);
                //提取时间日期
                String tempdate = YM + "-" + day;
                inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));
            }
            else
            {
                String tempdate = YM + "-" + "1";
                inspection.setJieduan(0L);
                inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));
            }
            inspection.setService_type(0L);
            inspection.setOid(oid);
            inspection.setSid(sid);

            // Fetches every inspection service already on this order, so that no two of them fall
            // in the same month.
            ServiceQo serviceQo = new ServiceQo();
            serviceQo.setService_type(0L);
            serviceQo.setOid(oid);
            List<Service >serviceList = serviceService.getServiceListByServiceQo(serviceQo).getListData();
            if(serviceList != null && serviceList.size() > 0)
            {
                for(int i = 0; i < serviceList.size(); i++ )
                {
                    Service temp = serviceList.get(i);
                    // The stored stamp goes back through date2String, and the first two
                    // dash-separated parts are joined again to compare with YM. A match is found
                    // only when YM is written the same way as that output, including zero-padding.
                    String temptime = DateUtils.date2String(DateUtils.stampToDate(temp.getExpect_time()));
                    String[] templist = temptime.split("-");
                    if(YM.equals(templist[0] + '-' + templist[1] ))
                    {
                        return new Result<>(ResultStatus.fal,"添加失败,月份不能相同");
                    }
                }
            }

            // The returned Service supplies the seid and expect_time copied into each Inspection
            // below.
            Service created = serviceService.creat(inspection);

            if(created != null) {
                //在这里还需要创建对应的巡检设备记录
                List<Long> equipIds = orderService.getEquipsByOrderId(created.getOid());
                for (Long equipId : equipIds) {
                    Inspection ins = new Inspection();
                    ins.setSeid(created.getSeid());
                    ins.setTimestamp(created.getExpect_time());
                    Inspection createdIns = inspectionService.creat(ins);
                    if(createdIns != null)
                    {
                        Fault fault = new Fault();
                        fault.setServicetype(0L);
                        fault.setRid(createdIns.getIid());
                        fault.setEid(equipId);
                        faultService.creat(fault);
                    }
                    else
                    {
                        // Returning a failure Result does not throw, so the transaction has to be
                        // marked rollback-only by hand. That undoes the Service and any Inspection
                        // and Fault rows already written in this call.
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return new Result<>(ResultStatus.fal,"添加失败");
                    }
                }
                result = new Result<>(ResultStatus.suc, "", "添加成功");
                return result;
            }
            else
            {
                return new Result<>(ResultStatus.fal,"添加失败");
            }

        }
        else
        {
            // Missing oid, sid or YM ends here with an empty-string payload.
            result = new Result<>(ResultStatus.fal,"添加失败,没有传递必要参数");
            result.setResult("");
        }
        return  result;
    }


    /**
     * 修改某个巡检记录
     * @param seid
     * @param oid
     * @param sid
     * @param YM
     * @param day
     * @return
     * @throws Exception
     */
    @LogAopAnnotation
    @RequestMapping("/modifyInspection")
    public Result modify_Inspection(Long seid, Long oid, Long sid, String YM, String day) throws Exception
    {
        Result result = null;

        // seid and YM are required; oid and sid are only overwritten when supplied.
        if(seid != null && YM != null )
        {
            Service inspection = serviceService.get(seid);
            if(inspection == null)
            {
                result = new Result<>(ResultStatus.fal,"更新失败，没有此记录");
                result.setResult("");
                return result;
            }
            // Uses the same day or month rule as add_Inspection: with day it sets jieduan 1 and
            // the exact date, without day it sets jieduan 0 and the first of the month.
            if(day != null)
            {
                inspection.setJieduan(1L);
                //提取时间日期
                String tempdate = YM + "-" + day;
                inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));
            }
            else
            {
                String tempdate = YM + "-" + "1";
                inspection.setJieduan(0L);
                inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));
            }
            if(oid != null)
            {
                inspection.setOid(oid);
            }
            if(sid != null)
            {
                inspection.setSid(sid);
            }
            // update returns null on success and an error message otherwise; that message is
            // passed straight to the client.
            String error = serviceService.update(inspection);
            if(error != null)
            {
                result =  new Result<>(ResultStatus.fal,error);
                result.setResult("");
            }
            else
            {
                result = new Result<>(ResultStatus.suc,"","更新巡检服务成功");
            }

        }
        else
        {
            result = new Result<>(ResultStatus.fal,"更新失败,没有传递必要参数");
            result.setResult("");
        }
        return  result;
    }


    /**
     * 删除某个巡检记录
     * @param seid
     * @return
     */
    @LogAopAnnotation
    @Transactional
    @RequestMapping("/deleteInspection")
    public Result delete_Inspection(Long seid)
    {
        // Runs in one transaction, so the Inspection deletes and the Service delete commit or roll
        // back together.
        Result result = null;
        if(seid == null)
        {
            result = new Result<>(ResultStatus.fal,"巡检服务删除失败，没有传递服务的id");
            result.setResult("");
            return result;
        }
        Service service = serviceService.get(seid);
        if(service == null)
        {
            result = new Result<>(ResultStatus.fal,"巡检服务删除失败，没有此记录");
            result.setResult("");
            return result;
        }
        // Child Inspection rows are removed before their Service row. A null list skips straight
        // to deleting the service.
        List<Inspection> list = inspectionService.getBySeid(seid);
        if(list != null)
        {
            for(int i = 0; i < list.size(); i++)
            {
                Inspection temp = list.get(i);
                inspectionService.delete(temp.getIid());
            }
        }
        serviceService.delete(seid);
        return  new Result<>(ResultStatus.suc, "", "删除巡检服务成功");
    }

    /**
     * 取消巡检服务
     * @param seid
     * @return
     */
    @RequestMapping("/cancelInspection")
    public Result cancelInspection(Long seid) throws Exception {
        Result result = null;
        if(seid == null)
        {
            result = new Result<>(ResultStatus.fal,"取消失败,没有传递必要参数");
            result.setResult("");
            return result;
        }
        Service inspection = serviceService.get(seid);
        if(inspection == null)
        {
            result = new Result<>(ResultStatus.fal,"取消失败，没有此记录");
            result.setResult("");
            return result;
        }
        // Cancelling keeps the record and only sets jieduan to 4; rehandleInspection later sets it
        // back to 1.
        inspection.setJieduan(4L);
        String error = serviceService.update(inspection);
        if(error != null)
        {
            result =  new Result<>(ResultStatus.fal,error);
            result.setResult("");
        }
        else
        {
            result = new Result<>(ResultStatus.suc,"","取消巡检服务成功");
        }
        return  result;
    }


    /**
     * 重新受理巡检服务
     * @param seid
     * @return
     */
    @RequestMapping("/rehandleInspection")
    public Result rehandleInspection(Long seid) throws Exception {
        Result result = null;
        if(seid == null)
        {
            result = new Result<>(ResultStatus.fal,"重新受理失败,没有传递必要参数");
            result.setResult("");
            return result;
        }
        Service inspection = serviceService.get(seid);
        if(inspection == null)
        {
            result = new Result<>(ResultStatus.fal,"重新受理失败，没有此记录");
            result.setResult("");
            return result;
        }
        // Resets jieduan to 1 whatever the current value is, including a cancelled 4.
        inspection.setJieduan(1L);
        String error = serviceService.update(inspection);
        if(error != null)
        {
            result =  new Result<>(ResultStatus.fal,error);
            result.setResult("");
        }
        else
        {
            result = new Result<>(ResultStatus.suc,"","重新受理巡检服务成功");
        }
        return  result;
    }

    /**
     * 获取巡检服务的设备详情表
     * @param fid
     * @return
     */
    @RequestMapping("/getInspectionDeviceTable")
    public Result getInspectionDeviceTable(Long fid)
    {
        if(fid == null)
        {
            return new Result<>(ResultStatus.fal,"没有传入id");
        }
        // A fault's rid is the iid of the Inspection it belongs to, so the table is reached
        // through the fault.
        Fault fault = faultService.get(fid);
        if(fault == null)
        {
            return new Result<>(ResultStatus.suc,"","没有数据");
        }
        else
        {
            Inspection inspection = inspectionService.get(fault.getRid());
            if(inspection == null)
            {
                return new Result<>(ResultStatus.suc,"","没有数据");
            }
            else
            {
                // The stored table content is returned exactly as it was saved by
                // add_InspectionTable.
                return new Result<>(ResultStatus.suc,inspection.getTablecontent(),"获取成功");
            }
        }
    }

    /**
     * 添加设备详情表
     * @param fid
     * @param seid
     * @param table
     * @return
     */
    @LogAopAnnotation
    @RequestMapping("/addInspectionTable")
    public Result add_InspectionTable(Long fid, Long seid, String table)
    {
        if(fid == null || seid == null)
        {
            return new Result<>(ResultStatus.fal,"没有传入id");
        }
        Fault fault = faultService.get(fid);
        Service service = serviceService.get(seid);
        // Loads the service's inspections and searches them for the one whose iid equals
        // fault.rid. A fault belonging to another service therefore finds nothing and yields no
        // data.
        List<Inspection> list = inspectionService.getBySeid(seid);
        if(fault != null && service != null && list != null && list.size() != 0)
        {
            Inspection inspection = null;
            for(int j = 0; j < list.size(); j++)
            {
                Inspection temp = list.get(j);
                // Objects.equals compares the Long ids by value; == on boxed Longs would compare
                // references outside the small cached range.
                if(Objects.equals(temp.getIid(), fault.getRid()))
                {
                    inspection = temp;
                    break;
                }
            }
            if(inspection == null)
            {
                return new Result<>(ResultStatus.suc,"","没有数据");
            }
            // The given table replaces any previous content as a whole.
            inspection.setTablecontent(table);
            inspectionService.update(inspection);
            return new Result<>(ResultStatus.suc,"","添加成功");
        }
        else
        {
            return new Result<>(ResultStatus.suc,"","没有数据");
        }
    }
    /**
     * 完善巡检设备信息
     * @param seid
     * @return
     */
    @RequestMapping("/completeDeviceInfo")
    public Result completeDeviceInfo(Long seid, String queryDeviceCode)
    {
        if(seid == null)
        {
            return new Result<>(ResultStatus.fal,"没有传入id");
        }
        Result result = null;
        List<WebDeviceSearchResult> list = null;
        Service service = serviceService.get(seid);
        if(service == null)
        {
            return new Result<>(ResultStatus.suc,"","没有数据");
        }
        else
        {
            // Two forms of the same join: without a code filter, and with a LIKE on the equipment
            // code. Both keep only faults with servicetype 0 and return at most the first 10 rows.
            if(queryDeviceCode == null)
            {
                String sql = "select F.fid fid," +
                        "E.code code,P.manufacturer manufacturer,P.categories categories from t_inspection I " +
                        "JOIN t_fault F ON I.iid = F.rid JOIN t_equipment E ON F.eid = E.eid " +
                        "JOIN t_product P ON P.pid = E.pid WHERE I.seid = ? AND F.servicetype = 0 Limit 0,10";
                list = jdbcTemplate.query(sql, new DeviceMapper(),seid);
            }
            else
            {
                String sql = "select F.fid fid," +
                        "E.code code,P.manufacturer manufacturer,P.categories  categories from t_inspection I " +
                        "JOIN t_fault F ON I.iid = F.rid JOIN t_equipment E ON F.eid = E.eid " +
                        "JOIN t_product P ON P.pid = E.pid WHERE I.seid = ? AND E.code LIKE ? AND F.servicetype = 0 Limit 0,10";
                // The code is wrapped in % for a substring match and passed as a bound parameter,
                // not spliced into the SQL.
                list = jdbcTemplate.query(sql, new DeviceMapper(),seid, "%" + queryDeviceCode + "%");
            }
            if(list != null && list.size() > 0)
            {
                // The total reported is the size of the fetched list, at most 10, with page 0 and
                // size 10, so the client cannot page past the first 10 devices.
                result = new Result<>(ResultStatus.suc, new PageResult(list,list.size(),0,10), "查询成功");
            }
            else
            {
                result = new Result<>(ResultStatus.suc,"","没有数据");
            }
        }
        return result;
    }

    /**
     * 获取巡检结果
     * @param fid
     * @param seid
     * @return
     */
    @RequestMapping("/getInspectionResult")
    public Result getInspectionResult(Long fid, Long seid)
    {
        if(fid == null || seid == null)
        {
            return new Result<>(ResultStatus.fal,"没有传入id");
        }
        // Uses the same fault-to-inspection matching as add_InspectionTable: the fault must point
        // at one of this service's inspections.
        Fault fault = faultService.get(fid);
        Service service = serviceService.get(seid);
        List<Inspection> list = inspectionService.getBySeid(seid);
        if(fault != null && service != null && list != null && list.size() != 0)
        {
            Inspection inspection = null;
            WebInspectDeviceResult temp = null;
            for(int j = 0; j < list.size(); j++)
            {
                Inspection current = list.get(j);
                if(Objects.equals(current.getIid(), fault.getRid()))
                {
                    inspection = current;
                    break;
                }
            }

            if(inspection == null)
            {
                return new Result<>(ResultStatus.suc,"","没有数据");
            }
            else
            {
                // Merges report and suggestion from the Inspection with the description, type and
                // solution from the Fault.
                temp = new WebInspectDeviceResult();
                temp.setReport(inspection.getReport());
                temp.setSuggestion(inspection.getSuggestion());
                temp.setFault_des(fault.getFault_des());
                // The stored fault_type is an id. If it cannot be resolved, the fault_type label
                // is simply left unset.
                FaultType faultType = faultTypeService.get(fault.getFault_type());
                if(faultType != null)
                {
                    temp.setFault_type(faultType.getFault_type());
                }
                temp.setSolution(fault.getSolution());
                return new Result<>(ResultStatus.suc,temp,"获取成功");
            }
        }
        else
        {
            return new Result<>(ResultStatus.suc,"","没有数据");
        }
    }

    /**
     * 添加巡检结果
     * @param fid
     * @param seid
     * @param report
     * @param suggestion
     * @param fault_type
     * @param fault_des
     * @param solution
     * @return
     */
    @Transactional
    @RequestMapping("/addInspectionResult")
    public Result add_InspectionResult(Long fid, Long seid, String report, String suggestion,
                                       Long fault_type, String fault_des, String solution)
    {
        // Transactional, so the Inspection update and the Fault update below commit together.
        if(fid == null || seid == null)
        {
            return new Result<>(ResultStatus.fal,"没有传入id");
        }
        Fault fault = faultService.get(fid);
        Service service = serviceService.get(seid);
        List<Inspection> list = inspectionService.getBySeid(seid);
        if(fault != null && service != null && list != null && list.size() != 0)
        {
            Inspection inspection = null;
            WebInspectDeviceResult temp = null;
            for(int j = 0; j < list.size(); j++)
            {
                Inspection current = list.get(j);
                if(Objects.equals(current.getIid(), fault.getRid()))
                {
                    inspection = current;
                    break;
                }
            }

            if(inspection == null)
            {
               return new Result<>(ResultStatus.fal,"添加失败");
            }
            else
            {
                // Only non-null parameters overwrite fields, so a partial submit keeps earlier
                // values. An update call is made only when at least one of its fields was sent.
                if(report != null || suggestion != null)
                {
                    if(report != null)
                        inspection.setReport(report);
                    if(suggestion != null)
                        inspection.setSuggestion(suggestion);
                    inspectionService.update(inspection);
                }

                // Fault fields follow the same rule, independently of the report and suggestion
                // block above.
                if(fault_des != null || fault_type != null || solution != null)
                {
                    if(fault_des != null)
                        fault.setFault_des(fault_des);
                    if(fault_type != null)
                        fault.setFault_type(fault_type);
                    if(solution != null)
                        fault.setSolution(solution);
                    faultService.update(fault);
                }
                return new Result<>(ResultStatus.suc,temp,"添加成功");
            }
        }
        else
        {
            return new Result<>(ResultStatus.fal,"添加失败");
        }
    }


    /**
     * 完成巡检服务
     * @param seid
     * @return
     */
    @RequestMapping("/completeHandle")
    public Result completeHandle(Long seid)
    {
        Result result = null;
        if(seid == null)
        {
            result = new Result<>(ResultStatus.fal,"完成处理巡检失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service service = serviceService.get(seid);
        // Only inspection services (type 0) can be completed. A different type gets the same "no
        // record" failure as a missing row.
        if(service !=null && service.getService_type() == 0L)
        {
            // jieduan 3 is also one of the two values matched when the lists are filtered with
            // jieduan 3.
            service.setJieduan(3L);
            String error = serviceService.update(service);
            if(error != null)
                return new Result<>(ResultStatus.fal,error);
            return new Result<>(ResultStatus.suc,"","完成处理巡检成功");
        }
        else
        {
            result = new Result<>(ResultStatus.fal,"完成处理巡检失败，没有此记录");
            result.setResult("");
            return result;
        }
    }


}
