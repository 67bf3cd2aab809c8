/*
 * Exposes HTTP endpoints that list, search, create, edit, delete and move through stages complaint
 * records. Each complaint is stored as a Service row with service type 2, linked to one order,
 * plus Complaint rows that point at that service's seid. List and search queries page over those
 * service rows, then join each row to its order's customer and its first complaint to build
 * WebComplaintResult entries. The stage endpoints only rewrite the service's jieduan value. Every
 * endpoint returns a Result whose status is suc or fal, with a message.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebComplaintResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Complaint;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Order;
import com.example.demo.entity.Service;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.ComplaintService;
import com.example.demo.service.CustomerService;
import com.example.demo.service.OrderService;
import com.example.demo.service.ServiceService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/service/complaint")
public class ComplaintController {
    /**
     * Each handler reads and writes through these injected services; the controller keeps no state
     * of its own between requests.
     */
    @Autowired
    private ComplaintService complaintService;
    @Autowired
    private ServiceService serviceService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private UserService userService;
    @Autowired
    private CustomerService customerService;

    /**
     * Pages over type-2 service rows, optionally filtered by jieduan, and builds one result entry
     * per row.
     */
    @RequestMapping("/getComplaintList")
    public Result getComplaintList(Integer page_index,Integer page_size,Long jieduan) {
        // Clients send a 1-based page_index, and the query takes a 0-based one: page_index=3,
        // page_size=20 queries page 2. If either value is missing, both fall back to page 0 with
        // size 10, so a lone page_size is ignored.
        if(page_index != null && page_size != null){
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }
        ServiceQo serviceQo = new ServiceQo();
        serviceQo.setJieduan(jieduan);
        serviceQo.setService_type(2L);
        serviceQo.setPage(page_index);
        serviceQo.setSize(page_size);
        PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
        List<Service> list = pageResult.getListData();
        List<WebComplaintResult> resultlist = new ArrayList<>();
        Result result = null;
        // An empty page still reports success, with an empty string as the result instead of a
        // PageResult.
        if(list == null || list.size() == 0) {
            return new Result(ResultStatus.suc, "", "没有数据");
        }
        for(int i = 0; i < list.size(); i++){
            WebComplaintResult webResult = new WebComplaintResult();
            Service s = list.get(i);
            // Customer fields are filled only when both the order and its customer exist;
            // otherwise the entry keeps cid, name, company and phone unset but still appears in
            // the list.
            Order o = orderService.get(s.getOid());
            userService.getUser(s.getSid());
            List<Complaint> complaints = complaintService.getBySeid(s.getSeid());
            if(o != null){
                Customer c = customerService.getCustomerByCid(o.getCid());
                if(c != null){
                    webResult.setCid(c.getCid());
                    webResult.setName(c.getName());
                    webResult.setCompany(c.getCompany());
                    webResult.setPhone(c.getPhone());
                }
            }
            // Only the first complaint under the service supplies the info text; any further
            // complaints on the same seid are not shown.
            if(complaints != null && complaints.size() > 0){
                Complaint c = complaints.get(0);
                webResult.setInfo(c.getInfo());
            }
            webResult.setTimestamp(s.getExpect_time());
            webResult.setJieduan(s.getJieduan());
            webResult.setSeid(s.getSeid());
            resultlist.add(webResult);
        }
        // The total comes from the service query's count, not from resultlist.size(), so paging
        // stays correct across pages. The page index echoed back is the 0-based one.
        result = new Result(ResultStatus.suc, new PageResult(resultlist, pageResult.getTotalCount().intValue(), page_index, page_size), "查询巡检列表成功");
        return result;
    }

    @RequestMapping("/searchComplaintList")
    public Result searchComplaintList(Integer page_index,Integer page_size,Long cid,String timestart,String timeend,Long jieduan,String name,String company) {
        if(page_index != null && page_size != null){
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }
        ServiceQo serviceQo = new ServiceQo();
        serviceQo.setJieduan(jieduan);
        serviceQo.setService_type(2L);
        serviceQo.setPage(page_index);
        serviceQo.setSize(page_size);
        serviceQo.setTimestart(timestart);
        serviceQo.setTimeend(timeend);
        // A name or company maps to matching order ids. No match ends the search early with an
        // empty success, so the service query never runs unfiltered.
        if(company != null || name != null){
            List<Long> oids = orderService.getOidsByClientNameAndClientCompany(name, company);
            if(oids == null || oids.size() <= 0){
                return new Result(ResultStatus.suc, "", "没有数据");
            }
            serviceQo.setOids(oids);
        }
        if(cid != null){
            // When cid is also given, its order ids are intersected with the name/company ids:
            // name giving [5,7] and cid giving [7,9] leaves [7]. retainAll changes the list
            // returned by getOidsBycid in place.
            List<Long> oids = orderService.getOidsBycid(cid);
            if(serviceQo.getOids() != null) oids.retainAll(serviceQo.getOids());
            if(oids == null || oids.size() <= 0){
                return new Result(ResultStatus.suc, "", "没有数据");
            }
            serviceQo.setOids(oids);
        }
        // From here on the row joining and the empty-page handling match getComplaintList line for
        // line.
        PageResult pageResult = serviceService.getServiceListByServiceQo(serviceQo);
        List<Service> list = pageResult.getListData();
        List<WebComplaintResult> resultlist = new ArrayList<>();
        Result result = null;
        if(list == null || list.size() == 0) {
            return new Result(ResultStatus.suc, "", "没有数据");
        }
        for(int i = 0; i < list.size(); i++){
            WebComplaintResult webResult = new WebComplaintResult();
            Service s = list.get(i);
            Order o = orderService.get(s.getOid());
            userService.getUser(s.getSid());
            List<Complaint> complaints = complaintService.getBySeid(s.getSeid());
            if(o != null){
                Customer c = customerService.getCustomerByCid(o.getCid());
                if(c != null){
                    webResult.setCid(c.getCid());
                    webResult.setName(c.getName());
                    webResult.setCompany(c.getCompany());
                    webResult.setPhone(c.getPhone());
                }
            }
            if(complaints != null && complaints.size() > 0){
                Complaint c = complaints.get(0);
                webResult.setInfo(c.getInfo());
            }
            webResult.setTimestamp(s.getExpect_time());
            webResult.setJieduan(s.getJieduan());
            webResult.setSeid(s.getSeid());
            resultlist.add(webResult);
        }
        result = new Result(ResultStatus.suc, new PageResult(resultlist, pageResult.getTotalCount().intValue(), page_index, page_size), "查询巡检列表成功");
        return result;
    }

    @LogAopAnnotation
    @Transactional
    @RequestMapping("/addComplaint")
    public Result add_Complaint(Long cid,String info,String timestamp,String status) throws Exception {
        Result result = null;
        if(cid == null){
            result = new Result(ResultStatus.fal, "投诉添加失败，客户编号不能为空");
            result.setResult("");
            return result;
        }
        if(info == null)
        {
            result = new Result(ResultStatus.fal, "投诉添加失败，投诉内容不能为空");
            result.setResult("");
            return result;
        }
        //添加投诉
        Complaint complaint = new Complaint();
        complaint.setInfo(info);
        // A missing timestamp defaults to the current time, formatted by DateUtils.dateToStamp.
        if(timestamp == null)
            complaint.setTimestamp(DateUtils.dateToStamp(new Date()));
        else
            complaint.setTimestamp(timestamp);
        //投诉挂在客户合同的投诉服务下
        List<Long> oids = orderService.getOidsBycid(cid);
        // A customer with no orders cannot take a complaint, because the service row needs an
        // order id. When there are several, the first id returned is used.
        if(oids == null || oids.size() == 0){
            result = new Result(ResultStatus.fal, "投诉添加失败，此客户没有合同");
            result.setResult("");
            return result;
        }
        // The new service starts at jieduan 0, and its expect_time copies the complaint timestamp.
        // That is the value the list endpoints show as the entry's timestamp.
        Service service = new Service();
        service.setJieduan(0L);
        service.setService_type(2L);
        service.setOid(oids.get(0));
        service.setExpect_time(complaint.getTimestamp());
        // The service must be inserted first, since the complaint stores its generated seid.
        complaint.setSeid(serviceService.creat(service).getSeid());
        Complaint createdComplaint = complaintService.creat(complaint);
        if(createdComplaint == null){
            // A null create result does not throw, so the rollback is flagged by hand. Otherwise
            // the service row inserted above would be committed with no complaint under it, and
            // the failure would still be reported.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            result = new Result(ResultStatus.fal, "投诉添加失败，数据库添加错误");
            result.setResult("");
        } else {
            result = new Result(ResultStatus.suc, "", "添加投诉成功");
        }
        return result;
    }

    @LogAopAnnotation
    @RequestMapping("/modifyComplaint")
    public Result modify_Complaint(Long wid,Long cid,String info,String timestamp,String status) {
        Result result = null;
        if(wid == null){
            result = new Result(ResultStatus.fal, "投诉更新失败，没有传递投诉的wid");
            result.setResult("");
            return result;
        }
        Complaint complaint = complaintService.get(wid);
        if(complaint == null){
            result = new Result(ResultStatus.fal, "投诉更新失败，没有此投诉");
            result.setResult("");
            return result;
        }
        if(info != null){
            complaint.setInfo(info);
        }
        if(timestamp != null){
            complaint.setTimestamp(timestamp);
        }
        // update signals failure by returning an error message and success by returning null. That
        // message is passed straight to the client.
        String updateError = complaintService.update(complaint);
        if(updateError != null){
            result = new Result(ResultStatus.fal, updateError);
            result.setResult("");
        }else{
            result = new Result(ResultStatus.suc, "","更新投诉成功");
        }
        return result;
    }

    @LogAopAnnotation
    @Transactional
    @RequestMapping("/deleteComplaint")
    public Result delete_Complaint(Long seid){
        Result result = null;
        if(seid == null){
            result = new Result(ResultStatus.fal, "投诉删除失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        // Rejecting rows whose service type is not 2 keeps this endpoint from deleting other kinds
        // of service records that share the same id space.
        if(s == null || s.getService_type() != 2){
            result = new Result(ResultStatus.fal, "投诉删除失败，没有此记录");
            result.setResult("");
            return result;
        }
        //删除该条服务记录下的所有投诉信息
        List <Complaint> list = complaintService.getBySeid(seid);
        // Complaints are deleted before their service so none is left pointing at a removed seid.
        // All deletes share the method's transaction.
        for (int i = 0; i < list.size(); i++){
            Complaint complaint = list.get(i);
            complaintService.delete(complaint.getWid());
        }
        //最后需要删除这一条投诉信息
        serviceService.delete(seid);
        return new Result(ResultStatus.suc, "", "删除投诉成功");
    }

    @RequestMapping("/startHandle")
    public Result startHandle(Long seid){
        Result result = null;
        if(seid == null){
            result = new Result(ResultStatus.fal, "开始处理投诉失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        if(s == null || s.getService_type() != 2){
            result = new Result(ResultStatus.fal, "开始处理投诉失败，没有此记录");
            result.setResult("");
            return result;
        }
        //开始处理
        s.setJieduan(1L);
        serviceService.update(s);
        return new Result(ResultStatus.suc, "", "开始处理投诉成功");
    }

    @RequestMapping("/completeHandle")
    public Result completeHandle(Long seid){
        Result result = null;
        if(seid == null){
            result = new Result(ResultStatus.fal, "完成处理投诉失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        if(s == null || s.getService_type() != 2){
            result = new Result(ResultStatus.fal, "完成处理投诉失败，没有此记录");
            result.setResult("");
            return result;
        }
        //完成处理
        s.setJieduan(2L);
        serviceService.update(s);
        return new Result(ResultStatus.suc, "", "完成处理投诉成功");
    }

    @RequestMapping("/reHandle")
    public Result reHandle(Long seid){
        Result result = null;
        if(seid == null){
            result = new Result(ResultStatus.fal, "重新处理投诉失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        if(s == null || s.getService_type() != 2){
            result = new Result(ResultStatus.fal, "重新处理投诉失败，没有此记录");
            result.setResult("");
            return result;
        }
        //重新处理
        s.setJieduan(1L);
        serviceService.update(s);
        return new Result(ResultStatus.suc, "", "重新处理投诉成功");
    }

    @RequestMapping("/cancelHandle")
    public Result cancelHandle(Long seid){
        Result result = null;
        if(seid == null){
            result = new Result(ResultStatus.fal, "取消投诉失败，没有传递的id");
            result.setResult("");
            return result;
        }
        Service s = serviceService.get(seid);
        if(s == null || s.getService_type() != 2){
            result = new Result(ResultStatus.fal, "取消投诉失败，没有此记录");
            result.setResult("");
            return result;
        }
        //取消投诉
        s.setJieduan(3L);
        serviceService.update(s);
        return new Result(ResultStatus.suc, "", "取消投诉成功");
    }
}
