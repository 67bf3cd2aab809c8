/*
 * Builds the dashboard data under /web/home: per-contract inspection progress for a year, repair
 * notices, and contracts expiring within 90 days. Each endpoint pages a base list from
 * OrderService or RepairService, then maps each row into a view object. Rows are enriched with
 * per-order Service records or with the reporting customer. Client page numbers are 1-based and
 * stored 0-based. Each returned PageResult keeps the base list's total count, so paging follows
 * the orders or repairs, not the derived rows.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebHomeExpireContractResult;
import com.example.demo.WebResultPak.WebHomeInspectionInfoResult;
import com.example.demo.WebResultPak.WebHomeInspectionResult;
import com.example.demo.WebResultPak.WebHomeRepairResult;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Order;
import com.example.demo.entity.Repair;
import com.example.demo.entity.Service;
import com.example.demo.model.OrderQo;
import com.example.demo.model.RepairQo;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.OrderService;
import com.example.demo.service.RepairService;
import com.example.demo.service.ServiceService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页数据返回
 */
@RestController
@RequestMapping("/web/home")
public class HomeController {

    @Autowired
    private ServiceService serviceService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private RepairService repairService;

    /**
     * 巡检的首页查询
     * @param page_index
     * @param page_size
     * @param year
     * @return
     * @throws Exception
     */
    @RequestMapping("/getInspectionInfo")
    public Result getInspectionInfo(Integer page_index,Integer page_size,String year) throws Exception{
        // The 1-based client page becomes 0-based, and missing values default to the first page of
        // 10.
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        Result result2 =null;
        // year is required and is spliced as text into date strings.
        if (year == null) return new Result(ResultStatus.fal,"获取失败");
        // The window runs from "<year>-1-1" to "<year>-12-31", and both ends are passed on as
        // stamp strings.
        String timestart = DateUtils.dateToStamp(DateUtils.string2Date(year+"-1"+"-1"));
        String timeend = DateUtils.dateToStamp(DateUtils.string2Date(year+"-12"+"-31"));
        OrderQo orderQo =new OrderQo();
        orderQo.setPage(page_index);
        orderQo.setSize(page_size);
        orderService.checkOrderIsExpire();//判断订单是否过期
        // The order query has no filter besides paging, so the year only limits the services
        // collected for each order.
        PageResult p = orderService.getOrderListByOrderQo(orderQo);
        // No orders on this page counts as a failure here, whereas the other two endpoints report
        // empty success.
        if (p.getListData() ==null||p.getListData().size()==0 )
            return new Result(ResultStatus.fal,"获取失败");
        List<Order> list =p.getListData();
        List<WebHomeInspectionResult> list1 =new ArrayList<>();
        for (int i=0;i<list.size();i++){
            Order temp =list.get(i);
            WebHomeInspectionResult web =new WebHomeInspectionResult();
            web.setOid(temp.getOid());
            web.setName(temp.getName());
            // Runs one Service query per order on the page, restricted to that order and the
            // year's window.
            ServiceQo sq =new ServiceQo();
            sq.setTimestart(timestart);
            sq.setTimeend(timeend);
            sq.setService_type(0l);//获取巡检
            sq.setOid(temp.getOid());
            List<Service> serviceList =serviceService.getServiceListByServiceQo(sq).getListData();
            // Orders with no inspections in the year are still listed, just without
            // inspectionInfo.
            if (serviceList !=null && serviceList.size()>0){
                List<WebHomeInspectionInfoResult> templist =new ArrayList<>();
                for (int j=0;j<serviceList.size();j++){
                    Service temps =serviceList.get(j);
                    WebHomeInspectionInfoResult winr =new WebHomeInspectionInfoResult();
                    winr.setSeid(temps.getSeid());
                    String date = DateUtils.date2String(DateUtils.stampToDate(temps.getExpect_time()));
                    // The month is the second hyphen-separated field of the formatted expected
                    // time, so a field of 07 parses to 7.
                    winr.setMonth(Long.valueOf(date.split("-")[1]));
                    // The getJieduan value is mapped to display text by
                    // StringUtil.inspectionJieduanNum2String.
                    winr.setStatus(StringUtil.inspectionJieduanNum2String(temps.getJieduan()));
                    templist.add(winr);
                }
                web.setInspectionInfo(templist);
            }
            list1.add(web);
        }
        // The total is the order total, and page_index is already 0-based at this point.
        result2 = new Result(ResultStatus.suc,new PageResult(list1,p.getTotalCount().intValue(),page_index,page_size),"查询列表成功");
        return result2;

    }

    /**
     * 获取首页的报修的信息
     * @param page_index
     * @param page_size
     * @return
     * @throws Exception
     */
    @RequestMapping("/getRepairNotice")
    public Result getRepairNotice(Integer page_index,Integer page_size) throws Exception{
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        Result result2 =null;
        RepairQo repairQo =new RepairQo();
        repairQo.setPage(page_index);
        repairQo.setSize(page_size);
        // Repairs are paged with no filter.
        PageResult p = repairService.getRepairListByRepairQo(repairQo);
        if (p.getListData() == null|| p.getListData().size() == 0)
            return new Result(ResultStatus.suc,"","没有数据");
        List<Repair> list = p.getListData();
        List<WebHomeRepairResult> list1 = new ArrayList<>();
        for (int i =0;i<list.size();i++){
            Repair temp =list.get(i);
            WebHomeRepairResult web =new WebHomeRepairResult();
            web.setTimestamp(temp.getTimestamp());
            web.setInfo(temp.getInfo());
            // Looks up one customer per repair. If the customer is missing, company, name and
            // phone stay unset, but the notice is still returned.
            Customer c =customerService.getCustomerByCid(temp.getCid());
            if (c != null){
                web.setCompany(c.getCompany());
                web.setName(c.getName());
                web.setPhone(c.getPhone());
            }
            list1.add(web);
        }
        result2=new Result(ResultStatus.suc,new PageResult(list1,p.getTotalCount().intValue(),page_index,page_size),"查询报修列表成功");
        return result2;
    }

    /**
     * 获取首页的快要过期的合同
     * @param page_index
     * @param page_size
     * @return
     * @throws Exception
     */
    @RequestMapping("/getExpireContract")
    public Result getExpireContract(Integer page_index,Integer page_size) throws Exception{
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        Result result2 =null;
        OrderQo orderQo =new OrderQo();
        // The window runs from now to 90 days ahead, so a contract expiring in 30 days is included
        // and one expiring in 120 days is not.
        orderQo.setExpire_timestart(DateUtils.dateToStamp(new Date()));
        orderQo.setExpire_timeend(DateUtils.dateToStamp(DateUtils.addDay(new Date(),90)));//快要过期的合同是90天
        orderQo.setPage(page_index);
        orderQo.setSize(page_size);
        PageResult p = orderService.getOrderListByOrderQo(orderQo);
        if (p.getListData() == null|| p.getListData().size() == 0)
            return new Result(ResultStatus.suc,"","没有数据");
        List<Order> list = p.getListData();
        List<WebHomeExpireContractResult> list1 = new ArrayList<>();
        for (int i =0;i<list.size();i++){
            Order temp =list.get(i);
            WebHomeExpireContractResult web =new WebHomeExpireContractResult();
            // Customer details come straight from the order's client fields, so no customer lookup
            // is needed, unlike in getRepairNotice.
            web.setTimestamp(temp.getExpire_time());
            web.setInfo(temp.getName()+"快要过期了");
            web.setCompany(temp.getClient_company());
            web.setName(temp.getClient_name());
            web.setPhone(temp.getClient_phone());
            list1.add(web);
        }
        // The total is the contract total, and page_index is already 0-based at this point.
        result2=new Result(ResultStatus.suc,new PageResult(list1,p.getTotalCount().intValue(),page_index,page_size),"查询合同列表成功");
        return result2;
    }
}
