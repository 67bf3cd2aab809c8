/*
 * Serves a WeChat mini-program client with customer login, complaint and repair submission, paged
 * repair and inspection lists, detail forms, and completion confirmation. Every data endpoint
 * starts the same way: it looks up the Password row by the client-supplied openid, takes its
 * userid as the customer id, and requires orderService.customerIsNotExpire before touching any
 * data. Tickets are Service rows keyed by service_type (0 inspection, 1 repair, 2 complaint) and a
 * stage number, and they hang off one of the customer's orders. Detail rows (Maintenance,
 * Inspection) link to a Service by seid and to a Fault by rid plus the matching type. Login binds
 * a WeChat openid to a customer's Password row, and every later call relies on that binding.
 */
package com.example.demo.controller;

import com.alibaba.fastjson.JSONObject;
import com.example.demo.WXResultPak.WxEquimentResult;
import com.example.demo.WXResultPak.WxGetLoginResult;
import com.example.demo.WXResultPak.WxMaintenanceResult;
import com.example.demo.WXResultPak.WxMaintenanceTableResult;
import com.example.demo.WXResultPak.WxPostLoginResult;
import com.example.demo.WXResultPak.WxSuccessNumResult;
import com.example.demo.entity.Complaint;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Equipment;
import com.example.demo.entity.Fault;
import com.example.demo.entity.Inspection;
import com.example.demo.entity.Maintenance;
import com.example.demo.entity.Order;
import com.example.demo.entity.Password;
import com.example.demo.entity.Product;
import com.example.demo.entity.Service;
import com.example.demo.entity.User;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.ComplaintService;
import com.example.demo.service.CustomerService;
import com.example.demo.service.EquipmentService;
import com.example.demo.service.FaultService;
import com.example.demo.service.InspectionService;
import com.example.demo.service.MaintenanceService;
import com.example.demo.service.OrderService;
import com.example.demo.service.PasswordService;
import com.example.demo.service.ProductService;
import com.example.demo.service.RepairService;
import com.example.demo.service.ServiceService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.HttpUtil;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;
import com.example.demo.util.Validators;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Each handler returns a Result that ResponseBody serializes. Request parameters bind by name, so
 * a missing parameter arrives as null and the handlers check for that themselves.
 */
@Controller
@RequestMapping("/wxapp/")
public class WeixinController {

    @Autowired
    private PasswordService passwordService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private ComplaintService complaintService;
    @Autowired
    private RepairService repairService;
    @Autowired
    private MaintenanceService maintenanceService;
    @Autowired
    private InspectionService inspectionService;
    @Autowired
    private ServiceService serviceService;
    @Autowired
    private UserService userService;
    @Autowired
    private FaultService faultService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private EquipmentService equipmentService;
    @Autowired
    private ProductService productService;
    /**
     * Base address of the WeChat code-to-session endpoint, read from the wechat.jscode2session-url
     * property. getlogin appends the query string to it.
     */
    @Value("${wechat.jscode2session-url}")
    private String jscode2sessionUrl;

    /**
     * Files a complaint as a type-2 Service on the customer's first order id, then stores the text
     * in a Complaint row that points at that service. Both inserts share one transaction. If the
     * customer exists but has no orders, no branch assigns a result.
     */
    @Transactional
    @RequestMapping(value = "/complaint")
    @ResponseBody
    public Result addComplaint(String complaint, String openid) throws Exception {
        Result result = null;
        // Rejects a missing openid or complaint, and any complaint longer than 512 characters,
        // before doing any database work.
        if(openid == null || complaint == null || complaint.length() > 512){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        // The openid is the only identity proof these endpoints use. It is matched against the
        // unionid column that getlogin fills.
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            // Customers whose orders have all expired are refused here, and the same gate guards
            // every other customer endpoint.
            if(orderService.customerIsNotExpire(p.getUserid())){
                List<Long> list = orderService.getOidsBycid(p.getUserid());
                if(list != null && list.size() > 0){
                    // The new ticket starts at stage 0 with the current time as its expected time.
                    // It is attached to whichever order id getOidsBycid lists first.
                    Service service = new Service();
                    service.setJieduan(0L);
                    service.setService_type(2L);
                    service.setOid(list.get(0));
                    service.setExpect_time(DateUtils.dateToStamp(new Date()));
                    // creat is expected to return the stored row with its generated seid. A null
                    // return becomes a failure reply, and no complaint is written.
                    Service s2 = serviceService.creat(service);
                    if(s2 != null){
                        Complaint c = new Complaint();
                        c.setSeid(s2.getSeid());
                        c.setInfo(complaint);
                        // Copying the service's stamp keeps the complaint time identical to the
                        // ticket time instead of calling the clock a second time.
                        c.setTimestamp(s2.getExpect_time());
                        complaintService.creat(c);
                        result = new Result<>(ResultStatus.suc, "", "提交成功");
                    }else{
                        result = new Result<>(ResultStatus.fal, "提交失败");
                    }
                }
            }else{
                // Failure replies for an unknown or expired customer set an empty-string payload
                // explicitly. The other failure replies use only the two-argument constructor.
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Opens one type-1 repair Service for a set of equipment codes. For each code that belongs to
     * the customer, it adds a Maintenance row plus a Fault row carrying the shared description.
     * The reply counts accepted and rejected codes, and all inserts run in one transaction.
     */
    @Transactional
    @RequestMapping(value = "/maintenance")
    @ResponseBody
    public Result addRepair(String info, String openid, String eids) throws Exception {
        // The same 512-character limit as complaints applies, here to the fault description shared
        // by every equipment item.
        if(openid == null || info == null || info.length() > 512){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }else{
            Result result = null;
            Password p = passwordService.getPasswordByunionid(openid);
            if(p != null){
                if(orderService.customerIsNotExpire(p.getUserid())){
                    List<Long> list = orderService.getOidsBycid(p.getUserid());
                    if(list != null && list.size() > 0){
                        // Unlike the complaint path, expect_time is not set on this ticket, so it
                        // takes whatever default the service layer applies.
                        Service service = new Service();
                        service.setJieduan(0L);
                        service.setService_type(1L);
                        service.setOid(list.get(0));
                        Service newService = serviceService.creat(service);
                        if(newService != null){
                            List<String> eidList = new ArrayList<>();
                            // With no eids parameter, the list stays empty, the loop is skipped,
                            // and the request ends in the zero-count success branch.
                            if(eids != null){
                                eidList = StringUtil.change2stringList(eids);
                            }
                            //只受理此客户在保合同里的设备
                            List<Long> ownEids = new ArrayList<>();
                            // Ownership is checked against equipment from every order the customer
                            // has, not only the first order that the ticket is attached to.
                            for(Long oid : list){
                                ownEids.addAll(orderService.getEquipsByOrderId(oid));
                            }
                            int successNum = 0;
                            // Codes that are unknown or belong to someone else are silently
                            // skipped and counted later as failures. A code that appears twice is
                            // counted and recorded twice.
                            for(String i : eidList){
                                Equipment equipment = equipmentService.getbyCode(i);
                                if(equipment != null && ownEids.contains(equipment.getEid())){
                                    successNum++;
                                    Maintenance ins = new Maintenance();
                                    ins.setSeid(newService.getSeid());
                                    // All Maintenance rows share the new seid. The Fault row then
                                    // points at the Maintenance by rid = mid with servicetype 1,
                                    // which is how getMaintenanceTable finds it again.
                                    Maintenance createdMaintenance = maintenanceService.creat(ins);
                                    if(createdMaintenance != null){
                                        Fault f = new Fault();
                                        f.setServicetype(1L);
                                        f.setRid(createdMaintenance.getMid());
                                        f.setEid(equipment.getEid());
                                        f.setFault_des(info);
                                        faultService.creat(f);
                                        continue;
                                    }else{
                                        // Returning a failure does not throw, so the transaction
                                        // must be marked rollback-only. Otherwise the new Service
                                        // and any Maintenance and Fault rows from earlier
                                        // iterations would be committed.
                                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                                        return new Result<>(ResultStatus.fal, "报修失败");
                                    }
                                }
                            }
                            // Example: three codes where two are found and owned gives successNum
                            // 2 and falNum 1 = 3 - 2. The reply is a success, and the ticket with
                            // two Maintenance rows is kept.
                            if(successNum > 0){
                                WxSuccessNumResult wxSuccessNumResult = new WxSuccessNumResult();
                                wxSuccessNumResult.setSuccessNum(successNum);
                                wxSuccessNumResult.setFalNum(eidList.size() - successNum);
                                result = new Result<>(ResultStatus.suc, wxSuccessNumResult, "报修成功");
                                return result;
                            }else{
                                // An empty code list still counts as success with zero counts. The
                                // ticket created above is kept with no Maintenance rows.
                                if(eidList.size() == 0){
                                    WxSuccessNumResult wxSuccessNumResult = new WxSuccessNumResult();
                                    wxSuccessNumResult.setSuccessNum(0);
                                    wxSuccessNumResult.setFalNum(0);
                                    return new Result<>(ResultStatus.suc, wxSuccessNumResult, "报修成功");
                                }else{
                                    // When codes were sent but none matched, the just-created
                                    // ticket is deleted so no empty repair ticket remains. The
                                    // failure carries the counts (0 accepted, all rejected).
                                    if(eidList.size() != 0 && successNum == 0){
                                        WxSuccessNumResult wxSuccessNumResult = new WxSuccessNumResult();
                                        wxSuccessNumResult.setSuccessNum(0);
                                        wxSuccessNumResult.setFalNum(eidList.size());
                                        result = new Result<>(ResultStatus.fal, "报修失败");
                                        result.setResult(wxSuccessNumResult);
                                        serviceService.delete(newService.getSeid());
                                    }else{
                                        return new Result<>(ResultStatus.fal, "报修失败");
                                    }
                                }
                            }
                        }else{
                            result = new Result<>(ResultStatus.fal, "报修失败");
                        }
                    }else{
                        result = new Result<>(ResultStatus.fal, "报修失败");
                    }
                }else{
                    result = new Result<>(ResultStatus.fal, "此客户不在保");
                    result.setResult("");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "没有此客户信息");
                result.setResult("");
            }
            return result;
        }
    }

    /**
     * Returns one page of the customer's repair tickets (type 1) across all of their orders. Each
     * ticket is mapped to its seid, a status label and a formatted time.
     */
    @RequestMapping(value = "/getMaintenance")
    @ResponseBody
    public Result getMaintenance(String openid, Integer page_num, Integer page_size) throws Exception {
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                // The client sends 1-based page numbers and the query takes 0-based ones, so
                // page_num 2 becomes 1. If either value is missing, both fall back to page 0 of
                // size 10, even if one of them was supplied.
                if(page_num != null && page_size != null){
                    page_num -= 1;
                }else{
                    page_num = 0;
                    page_size = 10;
                }

                ServiceQo serviceQo = new ServiceQo();
                // Stages 0 to 3 are requested, which includes tickets the customer has already
                // confirmed (stage 3).
                List<Long> jieduanList = new ArrayList<>();
                jieduanList.add(0L);
                jieduanList.add(1L);
                jieduanList.add(2L);
                jieduanList.add(3L);
                serviceQo.setJieduans(jieduanList);
                serviceQo.setService_type(1L);
                serviceQo.setPage(page_num);
                serviceQo.setSize(page_size);
                // Unlike the submit endpoints, the query covers every order id of the customer, so
                // tickets attached to any of them appear.
                List<Long> oids = orderService.getOidsBycid(p.getUserid());
                if(oids != null && oids.size() > 0){
                    serviceQo.setOids(oids);
                    PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
                    List<Service> list = pageResult.getListData();
                    List<WxMaintenanceResult> resultlist =  new ArrayList<>();
                    // An empty page is reported as a failure ("no data") rather than as a success
                    // with an empty list. This also applies to a page number past the end.
                    if(list != null && list.size() != 0){
                        for(int i = 0; i < list.size(); i++){
                            WxMaintenanceResult temp = new WxMaintenanceResult();
                            Service s = list.get(i);
                            // The mid field of the reply carries the service's seid. That is the
                            // id getMaintenanceTable and confirmMaintenance expect.
                            temp.setMid(s.getSeid());
                            temp.setStatus(StringUtil.wxJieduan2statusString(s.getJieduan()));
                            temp.setTimestamp(DateUtils.stamp2string(s.getExpect_time()));
                            resultlist.add(temp);
                        }
                        // The total count comes from the underlying query, while the page number
                        // echoed back is the converted 0-based value, not the one the client sent.
                        result = new Result<>(ResultStatus.suc, new PageResult(resultlist, pageResult.getTotalCount().intValue(), page_num, page_size), "获取维修列表成功");
                    }else{
                        return new Result<>(ResultStatus.fal, "没有数据");
                    }
                }else{
                    return new Result<>(ResultStatus.fal, "没有数据");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Builds the detail form of one repair ticket. It combines order data, the assigned staff
     * member, the ticket status and time, and one equipment row per Maintenance record with
     * product details and the fault text.
     */
    @RequestMapping(value = "/getMaintenanceTable")
    @ResponseBody
    public Result getMaintenanceTable(String openid, Long seid) throws Exception {
        if(openid == null || seid == null){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                Service s = serviceService.get(seid);
                // Only type-1 services qualify here. A seid of an inspection or complaint is
                // answered as if it did not exist.
                if(s != null && s.getService_type() == 1){
                    Order o = orderService.get(s.getOid());
                    // The ticket's sid is looked up as a User. When no staff member is found, the
                    // staff name and phone are left empty.
                    User u = userService.getUser(s.getSid());
                    WxMaintenanceTableResult tableResult = new WxMaintenanceTableResult();
                    if(o != null){
                        // A ticket on another customer's order is reported as missing, which
                        // avoids revealing that the seid exists.
                        if(!o.getCid().equals(p.getUserid())){
                            return new Result<>(ResultStatus.fal, "没有此数据");
                        }
                        tableResult.setOrder_code(o.getOid());
                        tableResult.setOrder_name(o.getName());
                        tableResult.setOrder_insurance(o.getInsurance());
                        tableResult.setForce_time(DateUtils.stamp2string(o.getForce_time()));
                        tableResult.setExpire_time(DateUtils.stamp2string(o.getExpire_time()));
                    }
                    if(u != null){
                        tableResult.setStaff_name(u.getName());
                        tableResult.setStaff_phone(u.getPhone());
                    }
                    tableResult.setRepair_status(StringUtil.wxJieduan2statusString(s.getJieduan()));
                    tableResult.setRepair_timestamp(DateUtils.stamp2string(s.getExpect_time()));
                    // Each Maintenance row gives one equipment entry. A ticket with no rows
                    // produces a form without an equipment list.
                    List<Maintenance> maintenanceList = maintenanceService.getBySeid(seid);
                    if(maintenanceList != null && maintenanceList.size() > 0){
                        List<WxEquimentResult> wxEquimentResultList = new ArrayList<>();
                        for(int i = 0; i < maintenanceList.size(); i++){
                            Maintenance m = maintenanceList.get(i);
                            WxEquimentResult temp = new WxEquimentResult();
                            // The fault is found by servicetype 1 and rid = mid, the same pair
                            // addRepair wrote. Product fields are filled only when the equipment
                            // and its product both resolve.
                            Fault f = faultService.getByServiceTypeAndRid(1L, m.getMid());
                            if(f != null){
                                Equipment equipment = equipmentService.get(f.getEid());
                                if(equipment != null){
                                    Product product = productService.get(equipment.getPid());
                                    if(product != null){
                                        temp.setType(product.getCategories());
                                        temp.setModel(product.getModel());
                                        temp.setFacturer(product.getManufacturer());
                                    }
                                    temp.setCode(equipment.getCode());
                                }
                                temp.setFault(f.getFault_des());
                            }
                            // An entry is appended even when no fault was found, so the list
                            // length always equals the number of Maintenance rows.
                            wxEquimentResultList.add(temp);
                        }
                        tableResult.setEquipment(wxEquimentResultList);
                    }
                    result = new Result<>(ResultStatus.suc, tableResult, "获取维修表单成功");
                }else{
                    return new Result<>(ResultStatus.fal, "没有此数据");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Lets the customer mark a ticket finished by moving it to stage 3 and restamping its time
     * with now. The ticket's order must belong to the caller.
     */
    @RequestMapping(value = "/confirmMaintenance")
    @ResponseBody
    public Result confirmMaintenance(String openid, Long seid) throws Exception {
        if(openid == null || seid == null){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                // A missing service is answered before any ownership check. A service owned by
                // someone else gets a different message ("no such record").
                Service s = serviceService.get(seid);
                if(s == null){
                    return new Result<>(ResultStatus.fal, "没有此数据");
                }
                Order o = orderService.get(s.getOid());
                if(o != null && o.getCid().equals(p.getUserid())){
                    // The original expected time is overwritten, so the list and form then show
                    // the confirmation time instead.
                    s.setJieduan(3L);
                    s.setExpect_time(DateUtils.dateToStamp(new Date()));
                    serviceService.update(s);
                    result = new Result<>(ResultStatus.suc, "", "反馈成功");
                }else{
                    result = new Result<>(ResultStatus.fal, "没有此记录");
                    result.setResult("");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    // 分页获取巡检列表
    @RequestMapping(value = "/getInspection")
    @ResponseBody
    public Result getInspection(String status, String openid, Integer page_num, Integer page_size) throws Exception {
        // Does the same as getMaintenance, with the same 1-based to 0-based paging, defaults and
        // stage 0 to 3 filter, but for inspection tickets (service_type 0). Entries reuse the
        // WxMaintenanceResult shape.
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                if(page_num != null && page_size != null){
                    page_num -= 1;
                }else{
                    page_num = 0;
                    page_size = 10;
                }

                ServiceQo serviceQo = new ServiceQo();
                List<Long> jieduanList = new ArrayList<>();
                jieduanList.add(0L);
                jieduanList.add(1L);
                jieduanList.add(2L);
                jieduanList.add(3L);
                serviceQo.setJieduans(jieduanList);
                // Type 0 selects inspections. This is the only difference from the repair list
                // query.
                serviceQo.setService_type(0L);
                serviceQo.setPage(page_num);
                serviceQo.setSize(page_size);
                List<Long> oids = orderService.getOidsBycid(p.getUserid());
                if(oids != null && oids.size() > 0){
                    serviceQo.setOids(oids);
                    PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
                    List<Service> list = pageResult.getListData();
                    List<WxMaintenanceResult> resultlist =  new ArrayList<>();
                    if(list != null && list.size() != 0){
                        for(int i = 0; i < list.size(); i++){
                            WxMaintenanceResult temp = new WxMaintenanceResult();
                            Service s = list.get(i);
                            temp.setMid(s.getSeid());
                            temp.setStatus(StringUtil.wxJieduan2statusString(s.getJieduan()));
                            temp.setTimestamp(DateUtils.stamp2string(s.getExpect_time()));
                            resultlist.add(temp);
                        }
                        // As in the repair list, an empty page is reported as "no data", and the
                        // echoed page number is 0-based.
                        result = new Result<>(ResultStatus.suc, new PageResult(resultlist, pageResult.getTotalCount().intValue(), page_num, page_size), "获取巡检列表成功");
                    }else{
                        return new Result<>(ResultStatus.fal, "没有数据");
                    }
                }else{
                    return new Result<>(ResultStatus.fal, "没有数据");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Builds the inspection detail form. It mirrors getMaintenanceTable but requires service_type
     * 0 and reads Inspection rows instead of Maintenance rows.
     */
    @RequestMapping(value = "/getInspectionTable")
    @ResponseBody
    public Result getInspectionTable(String openid, Long seid) throws Exception {
        if(openid == null || seid == null){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                Service s = serviceService.get(seid);
                // Repair or complaint seids are rejected here, just as the repair form rejects
                // inspections.
                if(s != null && s.getService_type() == 0){
                    Order o = orderService.get(s.getOid());
                    User u = userService.getUser(s.getSid());
                    WxMaintenanceTableResult tableResult = new WxMaintenanceTableResult();
                    if(o != null){
                        if(!o.getCid().equals(p.getUserid())){
                            return new Result<>(ResultStatus.fal, "没有此数据");
                        }
                        tableResult.setOrder_code(o.getOid());
                        tableResult.setOrder_name(o.getName());
                        tableResult.setOrder_insurance(o.getInsurance());
                        tableResult.setForce_time(DateUtils.stamp2string(o.getForce_time()));
                        tableResult.setExpire_time(DateUtils.stamp2string(o.getExpire_time()));
                    }
                    if(u != null){
                        tableResult.setStaff_name(u.getName());
                        tableResult.setStaff_phone(u.getPhone());
                    }
                    tableResult.setRepair_status(StringUtil.wxJieduan2statusString(s.getJieduan()));
                    tableResult.setRepair_timestamp(DateUtils.stamp2string(s.getExpect_time()));
                    // Each Inspection row yields one equipment entry, linked to its fault by
                    // servicetype 0 and rid = iid.
                    List<Inspection> inspectionList = inspectionService.getBySeid(seid);
                    if(inspectionList != null && inspectionList.size() > 0){
                        List<WxEquimentResult> wxEquimentResultList = new ArrayList<>();
                        for(int i = 0; i < inspectionList.size(); i++){
                            Inspection m = inspectionList.get(i);
                            WxEquimentResult temp = new WxEquimentResult();
                            // The lookup pairs type 0 with the inspection id. An entry without a
                            // matching fault is still listed with empty fields.
                            Fault f = faultService.getByServiceTypeAndRid(0L, m.getIid());
                            if(f != null){
                                Equipment equipment = equipmentService.get(f.getEid());
                                if(equipment != null){
                                    Product product = productService.get(equipment.getPid());
                                    if(product != null){
                                        temp.setType(product.getCategories());
                                        temp.setModel(product.getModel());
                                        temp.setFacturer(product.getManufacturer());
                                    }
                                    temp.setCode(equipment.getCode());
                                }
                                temp.setFault(f.getFault_des());
                            }
                            wxEquimentResultList.add(temp);
                        }
                        tableResult.setEquipment(wxEquimentResultList);
                    }
                    result = new Result<>(ResultStatus.suc, tableResult, "获取巡检表单成功");
                }else{
                    return new Result<>(ResultStatus.fal, "没有此数据");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Confirms an inspection the same way confirmMaintenance confirms a repair: stage 3, current
     * time, and the caller must own the order. Only the success message differs.
     */
    @RequestMapping(value = "/confirmInspection")
    @ResponseBody
    public Result confirmInspection(String openid, Long seid) throws Exception {
        if(openid == null || seid == null){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        if(p != null){
            if(orderService.customerIsNotExpire(p.getUserid())){
                Service s = serviceService.get(seid);
                if(s == null){
                    return new Result<>(ResultStatus.fal, "没有此数据");
                }
                Order o = orderService.get(s.getOid());
                if(o != null && o.getCid().equals(p.getUserid())){
                    s.setJieduan(3L);
                    s.setExpect_time(DateUtils.dateToStamp(new Date()));
                    serviceService.update(s);
                    result = new Result<>(ResultStatus.suc, "", "巡检确认成功");
                }else{
                    result = new Result<>(ResultStatus.fal, "没有此记录");
                    result.setResult("");
                }
            }else{
                result = new Result<>(ResultStatus.fal, "此客户不在保");
                result.setResult("");
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Checks an already bound openid and reports the customer's company with status "active" or
     * "frozen". An expired customer can still log in, but as frozen.
     */
    @RequestMapping(value = "/login", method= RequestMethod.POST)
    @ResponseBody
    public Result postlogin(String openid) throws Exception {
        System.out.println("post login");
        if(openid == null){
            return new Result<>(ResultStatus.fal, "提交参数有误");
        }
        Result result = null;
        Password p = passwordService.getPasswordByunionid(openid);
        WxPostLoginResult wxPostLoginResult = new WxPostLoginResult();
        if(p != null){
            // The customer row is read before the expiry check because both branches need its
            // company name. A bound openid without a customer row fails either way.
            Customer c = customerService.getCustomerByCid(p.getUserid());
            if(orderService.customerIsNotExpire(p.getUserid())){
                if(c == null){
                    result = new Result<>(ResultStatus.fal, "没有此客户信息");
                }else {
                    wxPostLoginResult.setStatus("active");
                    wxPostLoginResult.setCompany(c.getCompany());
                    result = new Result<>(ResultStatus.suc, wxPostLoginResult, "登录成功");

                }
            }else{
                if(c == null){
                    result = new Result<>(ResultStatus.fal, "没有此客户信息");
                }else {
                    wxPostLoginResult.setStatus("frozen");
                    wxPostLoginResult.setCompany(c.getCompany());
                    result = new Result<>(ResultStatus.suc, wxPostLoginResult, "登录成功");
                }
            }
        }else{
            result = new Result<>(ResultStatus.fal, "没有此客户信息");
            result.setResult("");
        }
        return result;
    }

    /**
     * Exchanges a mini-program login code for an openid through WeChat, then binds that openid to
     * the customer identified by phone and name, creating the customer if none matches. Customer
     * creation and credential creation share one transaction, so by Spring's default an unchecked
     * exception in either insert rolls back both.
     */
    @Transactional
    @RequestMapping(value = "/login2", method= RequestMethod.POST)
    @ResponseBody
    public Result getlogin(String code, String phone, String name) throws Exception {

        // The phone format is checked before any outside call, so a bad number never reaches
        // WeChat.
        if(code == null || phone == null || name == null){
            return new Result<>(ResultStatus.fal, "没有传递必要参数");
        }else if(!Validators.isPhone(phone)){
            return new Result<>(ResultStatus.fal, "手机号不正确");
        }
        System.out.println("code : " + code);
        // The code is URL-encoded because it is placed as a raw value in the query string.
        String url = jscode2sessionUrl + "?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&js_code=" + URLEncoder.encode(code, "UTF-8") + "&grant_type=authorization_code";
        String resultStr = HttpUtil.doGet(url);
        // The response is read only for openid and errmsg. A missing openid counts as a failed
        // exchange, and errmsg is passed back in the failure text.
        JSONObject jsonObject = JSONObject.parseObject(resultStr);
        String openid = jsonObject.getString("openid");
        String errmsg = jsonObject.getString("errmsg");
        WxGetLoginResult result = new WxGetLoginResult();
        if(openid != null){
            boolean flag = true;
            // Phone and name together identify an existing customer. A new name with a known phone
            // creates a separate customer.
            Customer customer = customerService.getCustomerByphoneAndname(phone, name);
            // A first-time customer gets a Customer row and a Password row with username = phone,
            // role customer, unionid = openid, and a random password hash. This account can
            // therefore be reached only through the openid.
            if(customer == null){
                Customer newCustomer = new Customer();
                newCustomer.setName(name);
                newCustomer.setPhone(phone);
                Customer createdCustomer = customerService.create(newCustomer);
                Password password = new Password();
                password.setUsername(phone);
                //客户凭 openid 登录：存一个无人知道的随机密码的哈希
                password.setPassword(passwordService.encrypt(UUID.randomUUID().toString()));
                password.setRole("customer");
                // The Password row is tied to the customer through the generated cid, so the
                // create call must return the stored row with its id.
                password.setUserid(createdCustomer.getCid());
                password.setUnionid(openid);
                passwordService.create(password);
                // A newly created customer has no orders yet, so the flag forces "frozen" below.
                // Their reply also carries no company.
                flag = false;
            }else{
                // For an existing customer, the credential row found by user id is where the
                // openid gets bound.
                Password existingPassword = passwordService.getPasswordByUserId(customer.getCid());
                //已绑定别的微信的客户不能被另一个微信绑定
                if(!"Unavailable".equals(existingPassword.getUnionid()) && !openid.equals(existingPassword.getUnionid())){
                    return new Result<>(ResultStatus.fal, "登录失败，此客户已绑定其他微信");
                }
                // Writing the openid back is harmless for a customer who is already bound and
                // binds one who is not.
                existingPassword.setUnionid(openid);
                passwordService.update(existingPassword);
                result.setCompany(customer.getCompany());
                // Status follows the same expiry rule as postlogin, so an existing customer with a
                // valid order gets "active".
                if(orderService.customerIsNotExpire(customer.getCid())){
                    result.setStatus("active");
                }else{
                    result.setStatus("frozen");
                }
            }
            result.setOpenid(openid);
            // This override applies only to the new-customer branch. Existing customers keep the
            // status computed above.
            if(!flag){
                result.setStatus("frozen");
            }
            System.out.println("openid " + openid);
            System.out.println("errmsg " + errmsg);
            return new Result<>(ResultStatus.suc, result, "登录成功");
        } else{
            return new Result<>(ResultStatus.fal, "登录失败，"+errmsg);
        }

    }




}
