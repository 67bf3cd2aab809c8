/*
 * Serves the HTTP endpoints for repair jobs, each stored as a Service row with service_type 1 that
 * ties an order (oid) to a staff user (sid) and carries a stage value, jieduan. Creating a job
 * also creates one Maintenance row per equipment of the order, plus a Fault row whose rid is that
 * Maintenance mid and whose eid is the equipment. The per-device endpoints start from a fault id
 * (fid), follow Fault.rid to the Maintenance row, and read or write the table, report and
 * suggestion there, and the description and solution on the Fault. The stage drives the lifecycle:
 * 0 when only a month was scheduled, 1 when a day was given or the job was reopened, 3 when
 * completed, 4 when cancelled. The list endpoints page through the services and then look up the
 * order, customer and user for each row.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebDeviceSearchResult;
import com.example.demo.WebResultPak.WebInspectDeviceResult;
import com.example.demo.WebResultPak.WebMaintenanceResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Fault;
import com.example.demo.entity.FaultType;
import com.example.demo.entity.Maintenance;
import com.example.demo.entity.Order;
import com.example.demo.entity.Service;
import com.example.demo.entity.User;
import com.example.demo.mapper.DeviceMapper;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.FaultService;
import com.example.demo.service.FaultTypeService;
import com.example.demo.service.InspectionService;
import com.example.demo.service.MaintenanceService;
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

/**
 * A missing id gives failure status. A missing record gives success with an empty result and a
 * no-data message in the read endpoints and in add_MaintenanceTable, and failure in the other
 * write endpoints.
 */
@RestController
@RequestMapping(value="/web/service/maintenance")
public class MaintenanceController {

    @Autowired
    private MaintenanceService maintenanceService;
    @Autowired
    private ServiceService serviceService;
    @Autowired
    private InspectionService inspectionService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private UserService userService;
    @Autowired
    private FaultService faultService;
    /**
     * Only completeDeviceInfo uses this, for its four-table join query.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private FaultTypeService faultTypeService;
    
  //获取维修表
    @RequestMapping("/getMaintenanceList")
    public Result getMaintenanceList (Integer page_index,Integer page_size,Long jieduan) {
        // Clients send 1-based pages, so page_index=2 with page_size=10 becomes page 1 here. If
        // either value is missing, both fall back to page 0 and size 10, so a page_size sent on
        // its own is ignored.
        if(page_index != null && page_size != null) {
            page_index = page_index - 1;
        }else {
            page_index = 0;
            page_size = 10;
        }
        ServiceQo serviceQo = new ServiceQo();
        // Filter value 3 widens to the set {2,3}, so asking for completed jobs also returns
        // stage-2 jobs. Any other value, null included, is passed on unchanged as a single stage.
        if(jieduan != null && jieduan == 3) {
            List<Long> list = new ArrayList<Long>();
            list.add(2L);
            list.add(3L);
            serviceQo.setJieduans(list);
        }else {
            serviceQo.setJieduan(jieduan);
        }
        // Type 1 marks maintenance services. Every endpoint in this controller either sets or
        // checks this same value.
        serviceQo.setService_type(1L);
        serviceQo.setPage(page_index);
        serviceQo.setSize(page_size);
        
        // Filtering and paging are done by the service query. The loop below only adds names to
        // the rows of the returned page.
        PageResult temp2 = serviceService.getServiceListByServiceQo(serviceQo);
        List<Service> list = temp2.getListData();
        List<WebMaintenanceResult> resultlist = new ArrayList<WebMaintenanceResult>();
        Result result = null;
        // An empty page returns a plain empty string instead of a PageResult, so callers must
        // handle both result shapes.
        if(list == null || list.size() == 0 )
            return new Result<String>(ResultStatus.suc,"","没有数据"); 
        for(int i =0 ; i< list.size(); i++) {
            WebMaintenanceResult temp = new WebMaintenanceResult();
            Service s = list.get(i);
            // Each row costs an order lookup and a user lookup, plus a customer lookup when the
            // order exists. A page of 10 can therefore make up to 30 extra calls.
            Order o = orderService.get(s.getOid());
            User u = userService.getUser(s.getSid());
            // A missing order or customer does not drop the row; the client and contract fields
            // are simply left unset.
            if(o != null) {
                Customer c = customerService.getCustomerByCid(o.getCid());
                if(c != null) {
                    temp.setCid(c.getCid());
                    temp.setClient_name(c.getName());
                    temp.setClient_company(c.getCompany());
                }
                temp.setContract_name(o.getName());
            }
            if(u != null) {
                temp.setStaff_name(u.getName());
            }
            temp.setOid(s.getOid());
            temp.setSid(s.getSid());
            temp.setJieduan(s.getJieduan());
            // expect_time is a stored timestamp. The converted Date is checked for null before
            // formatting, so a job with no time shows no maintenanceTime.
            Date d = DateUtils.stampToDate(s.getExpect_time());
            SimpleDateFormat sdf = null;
            // Stage-0 jobs were scheduled by month only, so they display as yyyy-MM. Every other
            // stage displays the full yyyy-MM-dd. The stage is unboxed for this comparison.
            if(s.getJieduan() == 0)
                sdf = new SimpleDateFormat("yyyy-MM");
            else
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            if(d != null)
                temp.setMaintenanceTime(sdf.format(d));
            temp.setSeid(s.getSeid());
            
            resultlist.add(temp);
        }
        // The total comes from the query count, not from resultlist.size(), so the client gets the
        // full number of matches. The page echoed back is the 0-based index.
        result = new Result<PageResult>(ResultStatus.suc,
                new PageResult(resultlist, temp2.getTotalCount().intValue(), page_index, page_size), "获取维修成功");
        return result;
    }
    

        
        /**
         * Runs the same pipeline as getMaintenanceList with extra filters. The time range is
         * passed to the query as raw strings, while the text filters are first turned into id
         * lists that narrow the query.
         */
        @RequestMapping("/searchMaintenance")
        public Result searchMaintenance (Integer page_index,Integer page_size,String staff_name,String timestart,String timeend,Long jieduan,String contract_name,String client_company) {
            if(page_index != null && page_size != null) {
                page_index = page_index - 1;
            }else {
                page_index = 0;
                page_size = 10;
            }
            ServiceQo serviceQo = new ServiceQo();
            if(jieduan != null && jieduan == 3) {
                List<Long> list = new ArrayList<Long>();
                list.add(2L);
                list.add(3L);
                serviceQo.setJieduans(list);
            }else {
                serviceQo.setJieduan(jieduan);
            }
            serviceQo.setService_type(1L);
            serviceQo.setPage(page_index);
            serviceQo.setSize(page_size);
            serviceQo.setTimestart(timestart);
            serviceQo.setTimeend(timeend);
            
            // Either text filter triggers an order search on both values. If no order matches, the
            // method returns the no-data reply before the service query runs.
            if(client_company != null || contract_name != null) {
                List<Long>  oids = orderService.getOidsByclienCompanyAndOrdername(client_company, contract_name);
                if( oids == null || oids.size() <= 0 ) {
                    return new Result<String>(ResultStatus.suc,"","没有数据");
                }
                else {
                    serviceQo.setOids(oids);
                }
            }
            // The staff name is resolved to user ids, which then restrict the service's sid. If no
            // user matches, the method returns early in the same way.
            if(staff_name != null) {
                List<Long>  sids = userService.getUidsByUsername(staff_name);
                if( sids == null || sids.size() <= 0 ) {
                    return new Result<String>(ResultStatus.suc,"","没有数据");
                }
                else {
                    serviceQo.setSids(sids);
                }
            }
            
            PageResult temp2 = serviceService.getServiceListByServiceQo(serviceQo);
            List<Service> list = temp2.getListData();
            List<WebMaintenanceResult> resultlist = new ArrayList<WebMaintenanceResult>();
            Result result = null;
            if(list == null || list.size() == 0 )
                return new Result<String>(ResultStatus.suc,"","没有数据");
            // Rows are built exactly as in getMaintenanceList, so a change to the row mapping must
            // be made in both methods.
            for(int i =0 ; i< list.size(); i++) {
                WebMaintenanceResult temp = new WebMaintenanceResult();
                Service s = list.get(i);
                Order o = orderService.get(s.getOid());
                User u = userService.getUser(s.getSid());
                if(o != null) {
                    Customer c = customerService.getCustomerByCid(o.getCid());
                    if(c != null) {
                        temp.setCid(c.getCid());
                        temp.setClient_name(c.getName());
                        temp.setClient_company(c.getCompany());
                    }
                    temp.setContract_name(o.getName());
                }
                if(u != null) {
                    temp.setStaff_name(u.getName());
                }
                temp.setOid(s.getOid());
                temp.setSid(s.getSid());
                temp.setJieduan(s.getJieduan());
                Date d = DateUtils.stampToDate(s.getExpect_time());
                SimpleDateFormat sdf = null;
                if(s.getJieduan() == 0)
                    sdf = new SimpleDateFormat("yyyy-MM");
                else
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                if(d != null)
                    temp.setMaintenanceTime(sdf.format(d));
                temp.setSeid(s.getSeid());
                
                resultlist.add(temp);
            }
            result = new Result<PageResult>(ResultStatus.suc,
                    new PageResult(resultlist, temp2.getTotalCount().intValue(), page_index, page_size), "获取维修表成功");
            return result;
    }
        
        
    //删除维修表
    @LogAopAnnotation
    @Transactional
    @RequestMapping("/deleteMaintenance")
    public Result delete_Maintenance(Long seid) {
        
        Result result= null;
        // The id is required. Without it the call fails before any lookup.
        if(seid == null) {
            result = new Result<String>(ResultStatus.fal,"维修服务删除失败，没有传递服务的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        // Rejects both missing rows and services of any other type, so this endpoint only ever
        // deletes maintenance services.
        if(s == null || s.getService_type() != 1) {
            result = new Result<String>(ResultStatus.fal,"维修服务删除失败，没有此记录");
            result.setResult("");
            return result;
        }
        // 找到服务里的维修记录
        List<Maintenance> list = maintenanceService.getBySeid(seid);
        // The job's Maintenance rows are deleted one by one before the service itself. Because of
        // @Transactional, a runtime exception in any of these deletes rolls back all of them.
        if(list != null) {
            for(int i =0;i<list.size();i++) {
                Maintenance temp = list.get(i);
                maintenanceService.delete(temp.getMid());
            }
        }
        //删除服务
        serviceService.delete(seid);
        
        return new Result<String>(ResultStatus.suc,"","维修服务删除成功");
    }
    
    //新增维修表
    
    @LogAopAnnotation
    @Transactional
    @RequestMapping("/addMaintenance")
    public Result add_Maintenance(Long oid,Long sid, String YM,String day) throws Exception {
        Result result = null;
        // oid, sid and YM are required and day is optional. YM is joined with the day to form the
        // date string that DateUtils parses.
        if (oid == null || YM == null || sid == null) {
            
            result = new Result<String>(ResultStatus.fal, "添加失败,没有传递必要参数");
            result.setResult("");
            return result;
        }
        // With a day, the stage becomes 1 and the time is that day, so YM plus day "15" gives
        // YM-15. Without a day, the stage becomes 0 and "-1" is appended, pinning the time to the
        // first of the month.
        Service inspection = new Service();
        
        // 具体到天
        if (day != null) {
            inspection.setJieduan(1L);
            String tempdate = YM + "-" + day;
            inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));

        }
        // 具体到月
        else {
            String tempdate = YM + "-1";
            inspection.setJieduan(0L);
            inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));

        }
        inspection.setService_type(1L);
        inspection.setOid(oid);
        inspection.setSid(sid);
        
        // creat returns the stored service, whose seid and expect_time are copied into each
        // Maintenance row below; it returns null on failure.
        Service s = serviceService.creat(inspection);
        if (s != null) {
            //搜索对应的设备，一个合同的所有设备
            List<Long> list = orderService.getEquipsByOrderId(s.getOid());

            for (Long i : list) {

                Maintenance ins = new Maintenance();

                ins.setSeid(s.getSeid());
                ins.setTimestamp(s.getExpect_time());

                Maintenance ins2 = maintenanceService.creat(ins);
                if (ins2 != null) {
                    Fault f = new Fault();
                    f.setServicetype(1L);
                    f.setRid(ins2.getMid());
                    f.setEid(i);
                    faultService.creat(f);
                } else {
                    // Returning normally would commit the service and the rows already created.
                    // Marking the transaction rollback-only undoes them before the failure is
                    // reported.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return new Result<String>(ResultStatus.fal, "添加失败");
                }
            }
            result = new Result<String>(ResultStatus.suc, "", "添加成功");
        } else {
            return new Result<String>(ResultStatus.fal, "添加失败");
        }
        return result;
    }
    
    //修改维修表
    @LogAopAnnotation
    @RequestMapping("/modifyMaintenance")
    public Result modify_Maintenance(Long seid,Long oid,Long sid, String YM,String day) throws Exception {
        // Unlike add and delete, this method has no @Transactional. seid and YM are required, and
        // oid and sid are overwritten only when they are given.
        Result result = null;
        if (seid == null || YM == null) {
            
            result = new Result<String>(ResultStatus.fal, "更新失败,没有传递必要参数");
            result.setResult("");
            return result;
        }
        Service inspection = serviceService.get(seid);
        if(inspection == null || inspection.getService_type() != 1) {
            result = new Result<String>(ResultStatus.fal, "更新失败，没有此记录");
            result.setResult("");
            return result;
        }
        // 具体到天
        if (day != null) {
            inspection.setJieduan(1L);
            String tempdate = YM + "-" + day;
            inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));

        }
        //具体到月
        else {
            String tempdate = YM + "-1";
            inspection.setJieduan(0L);
            inspection.setExpect_time(DateUtils.dateToStamp(DateUtils.string2Date(tempdate)));

        }
        if(oid != null)
            inspection.setOid(oid);
        if(sid != null)
            inspection.setSid(sid);
        // update returns an error message on failure and null on success. The message is sent back
        // as the failure text.
        String i = serviceService.update(inspection);
        if (i != null) {
            result = new Result<String>(ResultStatus.fal, i);
            result.setResult("");
        } else
            result = new Result<String>(ResultStatus.suc, "", "更新维修服务成功");
        return result;
    }
    
    /**
     * Sets stage 4 whatever the current stage is. The time, order and staff fields are left as
     * they were.
     */
    @RequestMapping("/cancelMaintenance")
    public Result cancelMaintenance (Long seid) throws Exception {
        Result result = null;
        if (seid == null) {
            
            result = new Result<String>(ResultStatus.fal, "取消失败,没有传递必要参数");
            result.setResult("");
            return result;
        }
        Service inspection = serviceService.get(seid);
        if(inspection == null || inspection.getService_type() != 1) {
            result = new Result<String>(ResultStatus.fal, "取消失败，没有此记录");
            result.setResult("");
            return result;
        }
      //取消
        inspection.setJieduan(4L);
        String i = serviceService.update(inspection);
        if (i != null) {
            result = new Result<String>(ResultStatus.fal, i);
            result.setResult("");
        } else
            result = new Result<String>(ResultStatus.suc, "", "取消维修服务成功");
        return result;
    }
    
  
    /**
     * Moves the job back to stage 1 from any stage, including cancelled (4) and completed (3).
     */
    @RequestMapping("/reHandleMaintenance")
    public Result reHandleMaintenance (Long seid) throws Exception {
        Result result = null;
        if (seid == null) {
            
            result = new Result<String>(ResultStatus.fal, "重新维修,没有传递必要参数");
            result.setResult("");
            return result;
        }
        Service inspection = serviceService.get(seid);
        if(inspection == null || inspection.getService_type() != 1) {
            result = new Result<String>(ResultStatus.fal, "重新维修，没有此记录");
            result.setResult("");
            return result;
        }
      //重新处理
        inspection.setJieduan(1L);
        String i = serviceService.update(inspection);
        if (i != null) {
            result = new Result<String>(ResultStatus.fal, i);
            result.setResult("");
        } else
            result = new Result<String>(ResultStatus.suc, "", "重启服务成功");
        return result;
    }
    
    //显示完善设备信息页，即填完维修表的界面,返回此维修服务下的设备列表，查找具体设备
    
    @RequestMapping("/completeDeviceInfo")
    public Result completeDeviceInfo(Long seid,String queryDeviceCode) {
        // The service type is not checked here. Instead, the query's F.servicetype = 1 keeps
        // non-maintenance faults out of the result.
        if(seid == null) {
            return new Result<String>(ResultStatus.fal,"没有传入id");
        }
        
        Result result = null;
        List<WebDeviceSearchResult> list = null;
        Service s = serviceService.get(seid);
        if(s == null) {
            return new Result<String>(ResultStatus.suc,"","没有数据");
        }
        if(queryDeviceCode == null) {
            // Joins each Maintenance row of the job to its Fault (through rid), its equipment and
            // its product. LIMIT 0,10 returns only the first 10 devices, and there is no page
            // parameter.
            String sql = "select F.fid fid,E.code code,P.manufacturer manufacturer,P.categories categories from t_maintenance M JOIN t_fault F ON M.mid = F.rid JOIN t_equipment E ON F.eid = E.eid JOIN t_product P ON P.pid = E.pid WHERE M.seid = ? AND F.servicetype = 1 Limit 0,10";
            list = jdbcTemplate.query(sql, new DeviceMapper(),seid);
        }else {
            String sql = "select F.fid fid,E.code code,P.manufacturer manufacturer,P.categories  categories from t_maintenance M JOIN t_fault F ON M.mid = F.rid JOIN t_equipment E ON F.eid = E.eid JOIN t_product P ON P.pid = E.pid WHERE M.seid = ? AND E.code LIKE ? AND F.servicetype = 1 Limit 0,10";
            // The device code is a substring match. The value is bound as a parameter wrapped in
            // %, so any % or _ typed by the user also act as wildcards.
            list = jdbcTemplate.query(sql, new DeviceMapper(),seid,"%"+queryDeviceCode+"%");
        }
        if(list != null && list.size() > 0) {
            // The total reported is the size of the returned list, so it never exceeds 10, even
            // when more devices match.
            result = new Result<PageResult>(ResultStatus.suc,
                    new PageResult(list, list.size(), 0, 10), "查询成功");
        }
        else {
            result = new Result<String>(ResultStatus.suc, "", "没有数据");
        }
        return result;
    }
    
    //显示个设备的维修表格
    @RequestMapping("/getMaintenanceDeviceTable")
    public Result getMaintenanceDeviceTable(Long fid) {
        // Resolves fid to its Fault and then Fault.rid to the Maintenance row. It returns the
        // stored tablecontent string exactly as it was saved.
        if (fid == null) {
            return new Result<String>(ResultStatus.fal, "没有传入id");
        }
        Fault f = faultService.get(fid);
        // A fault belonging to another service type is treated as no data and still returns
        // success status.
        if(f == null ||f.getServicetype() != 1) {
            return new Result<String>(ResultStatus.suc, "", "没有数据");
        }
        Maintenance i = maintenanceService.get(f.getRid());
        if(i == null) {
            return new Result<String>(ResultStatus.suc, "", "没有数据");
        }else {
            return new Result<String>(ResultStatus.suc,i.getTablecontent() , "获取成功");
        }
    }
    
    
    
    //为一个设备添加维修表格
    @LogAopAnnotation
    @RequestMapping("/addMaintenanceTable")
    public Result add_MaintenanceTable(Long fid,Long seid, String table) {
        // Unlike getMaintenanceDeviceTable, this method also requires seid.
        if (fid == null || seid == null) {
            
            return new Result<String>(ResultStatus.fal, "没有传入id");
        }
        Fault f = faultService.get(fid);
        Service s = serviceService.get(seid);
        List<Maintenance> list = maintenanceService.getBySeid(seid);
        if(f == null || s == null ||list == null || list.size() == 0) {
            return  new Result<String>(ResultStatus.suc, "", "没有数据");
        }
        Maintenance i = null;
        // Scans the job's Maintenance rows for the one whose mid equals the fault's rid, which
        // also confirms that fid belongs to seid. Objects.equals compares the boxed Long values;
        // == would compare object references.
        for(int j =0;j<list.size();j++) {
            Maintenance i1 = list.get(j);
            if(Objects.equals(i1.getMid(), f.getRid())) {
                i = i1;
                break;
            }
        }
        if(i == null) {
            return new Result<String>(ResultStatus.suc, "", "没有数据");
        }
        // The table is stored exactly as given, so omitting it passes null to the update. The
        // update runs outside any transaction.
        i.setTablecontent(table);
        maintenanceService.update(i);
       
        return new Result<String>(ResultStatus.suc, "","添加成功");
    }
    
    
    //获取服务结果：故障类型，故障原因，解决方法,维修描述，处理意见
    @RequestMapping("/getMaintenanceResult")
    public Result getMaintenanceResult(Long fid,Long seid) {
        // Uses the same seid membership check as add_MaintenanceTable before reading anything.
        if (fid == null || seid == null) {
            
            return new Result<String>(ResultStatus.fal, "没有传入id");
        }
        Fault f = faultService.get(fid);
        Service s = serviceService.get(seid);
        List<Maintenance> list = maintenanceService.getBySeid(seid);
        if(f == null || s == null ||list == null || list.size() == 0) {
            return  new Result<String>(ResultStatus.suc, "", "没有数据");
        }
        Maintenance i = null;
        for(int j =0;j<list.size();j++) {
            Maintenance i1 = list.get(j);
            if(Objects.equals(i1.getMid(), f.getRid())) {
                i = i1;
                break;
            }
        }
        WebInspectDeviceResult w = null;
        if(i == null) {
            return new Result<String>(ResultStatus.suc, "", "没有数据");
        }else {
            // report and suggestion come from the Maintenance row, while fault_des and solution
            // come from the Fault.
            w = new WebInspectDeviceResult();
            w.setReport(i.getReport());
            w.setSuggestion(i.getSuggestion());
            w.setFault_des(f.getFault_des());
            // The fault's type id is turned into its name through faultTypeService. If the type is
            // not found, fault_type is left unset.
            FaultType faultType = faultTypeService.get(f.getFault_type());
            if(faultType != null)
                w.setFault_type(faultType.getFault_type());
            w.setSolution(f.getSolution());
        }
       
        return new Result<WebInspectDeviceResult>(ResultStatus.suc,w, "获取成功");
    }
    
    //添加服务结果：故障原因，解决方法,维修描述，处理意见
    @LogAopAnnotation
    @Transactional
    @RequestMapping("/addMaintenanceResult")
    public Result add_MaintenanceResult(Long fid,Long seid,String report,String suggestion,String fault_des,String solution) {
        // Failure status is returned here for a missing record, unlike the two per-device methods
        // above it.
        if (fid == null || seid == null) {
            
            return new Result<String>(ResultStatus.fal, "没有传入id");
        }
        Fault f = faultService.get(fid);
        Service s = serviceService.get(seid);
        List<Maintenance> list = maintenanceService.getBySeid(seid);
        if(f == null || s == null ||list == null || list.size() == 0) {
            return  new Result<String>(ResultStatus.fal, "添加失败");
        }
        Maintenance i = null;
        for(int j =0;j<list.size();j++) {
            Maintenance i1 = list.get(j);
            if(Objects.equals(i1.getMid(), f.getRid())) {
                i = i1;
                break;
            }
        }
        WebInspectDeviceResult w = null;
        if(i == null) {
            return new Result<String>(ResultStatus.fal, "添加失败");
        }else {

            // Only non-null values overwrite stored ones, and each entity is updated only when one
            // of its own fields was sent. A call with just report therefore writes only the
            // Maintenance row.
            if(report != null || suggestion != null) {
                if(report != null)
                    i.setReport(report);
                if(suggestion != null)
                    i.setSuggestion(suggestion);
                maintenanceService.update(i);
            }
            
            // The Fault is updated in a separate call from the Maintenance row. Both run under the
            // method's @Transactional.
            if(fault_des != null || solution != null) {
                if(fault_des != null)
                    f.setFault_des(fault_des);
                if(solution != null)
                    f.setSolution(solution);
                faultService.update(f);
            }   
        }
       
        return new Result<WebInspectDeviceResult>(ResultStatus.suc,w, "添加成功");
    }
    
    //完成处理维修，更新服务状态为维修完成
    @RequestMapping("/completeHandle")
    public Result completeHandle (Long seid) {
        // Marks the job completed by setting stage 3, which the list filter value 3 matches
        // together with stage 2.
        Result result= null;
        if(seid == null) {
            result = new Result<String>(ResultStatus.fal,"完成处理维修失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        if(s == null || s.getService_type() != 1) {
            result = new Result<String>(ResultStatus.fal,"完成处理维修失败，没有此记录");
            result.setResult("");
            return result;
        }
        // The stage is set to 3 whatever the current stage is, including cancelled (4).
        s.setJieduan(3L);
        
        //完成处理维修
        String error = serviceService.update(s);
        // A non-null message from update means the save failed, and it is passed through as the
        // failure text.
        if (error != null)
            return new Result<String>(ResultStatus.fal, error);
        
        return new Result<String>(ResultStatus.suc,"","完成处理维修成功");
    }
}
