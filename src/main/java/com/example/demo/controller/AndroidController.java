/*
 * Serves the Android client's requests under /app as JSON Result objects built from the service
 * layer. Listing handlers fill a query object with page 0 and size 10, run it, and map each
 * returned entity into a flat Android result object, looking up the order, customer, equipment or
 * product it links to. A field is filled only when each lookup in its chain returns non-null, so
 * partial rows are still returned. Detail handlers join a service or fault with its order,
 * customer and inspection or maintenance records. The password handler checks the old password
 * before storing the new one. The controller keeps no state between requests beyond the injected
 * service beans.
 */
package com.example.demo.controller;

import com.example.demo.AndroidResultPak.AndroidDeviceListResult;
import com.example.demo.AndroidResultPak.AndroidEquipmentResult;
import com.example.demo.AndroidResultPak.AndroidFaultListResult;
import com.example.demo.AndroidResultPak.AndroidFaultdetailsResult;
import com.example.demo.AndroidResultPak.AndroidNewsListResult;
import com.example.demo.AndroidResultPak.AndroidProductListResult;
import com.example.demo.AndroidResultPak.AndroidServiceListResult;
import com.example.demo.AndroidResultPak.AndroidserviceTableResult;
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
import com.example.demo.model.EquipmentQo;
import com.example.demo.model.ProductQo;
import com.example.demo.model.ServiceQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.EquipmentService;
import com.example.demo.service.FaultService;
import com.example.demo.service.InspectionService;
import com.example.demo.service.MaintenanceService;
import com.example.demo.service.OrderService;
import com.example.demo.service.PasswordService;
import com.example.demo.service.ProductService;
import com.example.demo.service.ServiceService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring binds handler parameters such as userid, seid, pid, eid and fid from request parameters
 * of the same name; a parameter left out of the request arrives as null, which each handler that
 * takes one rejects with a failure Result before any lookup.
 */
@Controller
@RequestMapping("/app")
public class AndroidController {
    /**
     * The injected service beans are the controller's only fields and are shared by every request,
     * so handlers keep all per-request data in locals.
     */
    @Autowired
    private ServiceService serviceService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private UserService userService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private MaintenanceService maintenanceService;
    @Autowired
    private InspectionService inspectionService;
    @Autowired
    private FaultService faultService;
    @Autowired
    private EquipmentService equipmentService;
    @Autowired
    private ProductService productService;
    @Autowired
    private PasswordService passwordService;
    @RequestMapping("/work/completed")
    @ResponseBody
    public Result completed(Long userid)throws Exception{
        if(userid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        // page_num and page_size only label the returned PageResult; they mirror the 0 and 10 set
        // on the query below, so changing one pair without the other makes the reported paging
        // disagree with the rows actually fetched.
        Integer page_num=0;
        Integer  page_size=10;
        Result result2=null;
        ServiceQo serviceQo =new ServiceQo();
        serviceQo.setPage(0);
        serviceQo.setSize(10);
        serviceQo.setSid(userid);
        serviceQo.setJieduan(3L);
        PageResult temp2=serviceService.getServiceListByServiceQo(serviceQo);


            List<Service> list =temp2.getListData();
            List<AndroidServiceListResult> resultlist =new ArrayList<AndroidServiceListResult>();
        // An empty page returns success with an empty string as data instead of a PageResult, so
        // the client has to accept both shapes.
        if(list==null||list.size()==0)
            return new Result(ResultStatus.suc,"","没有数据");

            for (int i=0;i<list.size();i++){
                AndroidServiceListResult temp=new AndroidServiceListResult();
                Service s=list.get(i);
                // The company stays unset when the order or its customer is missing, but the row
                // is still added, so the row count always equals the page size returned by the
                // query.
                Order order =orderService.get(s.getOid());
                if(order!=null){
                           Customer c =customerService.getCustomerByCid(order.getCid());
                           if(c!=null)
                            temp.setCompany(c.getCompany());
                }
                temp.setSeid(s.getSeid());
                temp.setService_type(StringUtil.AndroidServicetype2statusString(s.getService_type()));
                temp.setExpect_time(DateUtils.stamp2string(s.getExpect_time()));
                resultlist.add(temp);
            }
            // The total comes from the query's count, not from resultlist, so with 25 matching
            // services the client gets 10 rows and a total of 25.
            result2=new Result(ResultStatus.suc,new PageResult(resultlist, temp2.getTotalCount().intValue(), page_num,page_size),"获取服务列表成功");

        return result2;

    }
    @RequestMapping("/work/completing")
    @ResponseBody
    public Result completing(Long userid)throws Exception{
        if(userid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }

        Integer page_num=0;
        Integer  page_size=10;
        Result result2=null;
        ServiceQo serviceQo =new ServiceQo();
        serviceQo.setPage(0);
        serviceQo.setSize(10);
        serviceQo.setSid(userid);
        // The list is built fresh per request and handed to setJieduans, in place of the single
        // setJieduan call completed uses.
        List<Long> longList=new ArrayList<Long>();
        longList.add(0L);
        longList.add(1L);
        longList.add(2L);
        serviceQo.setJieduans(longList);


        PageResult temp2=serviceService.getServiceListByServiceQo(serviceQo);


        List<Service> list =temp2.getListData();
        List<AndroidServiceListResult> resultlist =new ArrayList<AndroidServiceListResult>();
        if(list==null||list.size()==0)
            return new Result(ResultStatus.suc,"","没有数据");
        for (int i=0;i<list.size();i++){
            AndroidServiceListResult temp=new AndroidServiceListResult();
            Service s=list.get(i);
            Order order =orderService.get(s.getOid());
            if(order!=null){
                Customer c =customerService.getCustomerByCid(order.getCid());
                if(c!=null)
                    temp.setCompany(c.getCompany());
            }
            temp.setSeid(s.getSeid());
            temp.setService_type(StringUtil.AndroidServicetype2statusString(s.getService_type()));
            temp.setExpect_time(DateUtils.stamp2string(s.getExpect_time()));
            resultlist.add(temp);
        }
        result2=new Result(ResultStatus.suc,new PageResult(resultlist, temp2.getTotalCount().intValue(), page_num,page_size),"获取服务列表成功");

        return result2;

    }

    @RequestMapping("/work/servicedetails")
    @ResponseBody
    public Result servicedetails(Long seid)throws Exception{
        if(seid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        Result result2=null;
        Service s =serviceService.get(seid);
        if(s==null)
            return new Result(ResultStatus.fal,"没有此数据");
        // The order may be null; number and position are then left unset, as are company, name and
        // phone.
        Order o =orderService.get(s.getOid());

        AndroidserviceTableResult tableResult =new AndroidserviceTableResult();
        tableResult.setSeid(seid);
        tableResult.setExpect_time(DateUtils.stamp2string(s.getExpect_time()));
        if(o!=null){
            Customer u =customerService.getCustomerByCid(o.getCid());
            if(u!=null){
                tableResult.setCompany(u.getCompany());
                tableResult.setName(u.getName());
                tableResult.setPhone(u.getPhone());
            }
            tableResult.setNumber(o.getNumber());
            tableResult.setPosition(o.getPosition());
        }

        // Raw List because it holds Inspection objects for service type 0 and Maintenance objects
        // for type 1; for any other type it stays null and the equipment field is never set.
        List serviceList =null;
        if(s.getService_type()==0L)
            serviceList = inspectionService.getBySeid(seid);
        if(s.getService_type()==1L)
            serviceList= maintenanceService.getBySeid(seid);
        //根据服务ID 查找 维保/巡检 列表
        if(serviceList!=null&&serviceList.size()>0) {
            //新建存储设备信息的列表
            List<AndroidEquipmentResult> androidEquipmentResults= new ArrayList<AndroidEquipmentResult>();
            //查找服务类型
            if(s.getService_type()==0L) {
                // One entry is added per record even when no fault is found for it, so a record
                // without a fault yields an entry with every field unset.
                for (int i = 0; i < serviceList.size(); i++) {
                    Inspection m = (Inspection) serviceList.get(i);
                    AndroidEquipmentResult temp=new AndroidEquipmentResult();
                    //按服务类型和记录ID查找故障信息
                    Fault f=faultService.getByServiceTypeAndRid(0L,m.getIid());
                    if(f!=null){
                        //获取设备名
                       Equipment equipment =equipmentService.get(f.getEid());
                       if(equipment!=null){
                           // Model, categories and manufacturer are taken from the product that
                           // the equipment's pid points to, while the code comes from the
                           // equipment itself.
                           Product product =productService.get(equipment.getPid());
                           if(product!=null){
                               temp.setModel(product.getModel());
                               temp.setCategories(product.getCategories());
                               temp.setManufacturer(product.getManufacturer());
                           }
                           temp.setCode(equipment.getCode());
                       }
                    }
                   androidEquipmentResults.add(temp);
                }
            }
            if(s.getService_type()==1L) {
                // Same mapping as the inspection loop, but the fault is looked up with service
                // type 1 and the maintenance record's mid.
                for (int i = 0; i < serviceList.size(); i++) {
                    Maintenance m = (Maintenance) serviceList.get(i);
                    AndroidEquipmentResult temp=new AndroidEquipmentResult();
                    //按服务类型和记录ID查找故障信息
                    Fault f=faultService.getByServiceTypeAndRid(1L,m.getMid());
                    if(f!=null){
                        Equipment equipment =equipmentService.get(f.getEid());
                        if(equipment!=null){
                            Product product =productService.get(equipment.getPid());
                            //设置产品信息
                            if(product!=null){
                                temp.setModel(product.getModel());
                                temp.setCategories(product.getCategories());
                                temp.setManufacturer(product.getManufacturer());
                            }
                            temp.setCode(equipment.getCode());
                        }
                    }
                    androidEquipmentResults.add(temp);
                }
            }
            // Only set when at least one record exists; with no records the client receives the
            // form without an equipment list.
            tableResult.setEquipment(androidEquipmentResults);
        }
        result2=new Result(ResultStatus.suc,tableResult,"获取服务表单成功");

        return result2;

    }
    @RequestMapping("/work/productlist")
    @ResponseBody
    public Result productlist()throws Exception{


        ProductQo productQo=new ProductQo();
        Integer  page_num=0;
        Integer  page_size=10;
        productQo.setPage(0);
        productQo.setSize(10);
        PageResult temp2=productService.getProductListByProductQo(productQo);
        List<Product >list=temp2.getListData();
        List<AndroidProductListResult> list2=new ArrayList<AndroidProductListResult> ();
        for(int i=0;i<list.size();i++){
            Product p=list.get(i);
            AndroidProductListResult androidProductListResult=new AndroidProductListResult();
            androidProductListResult.setPid(p.getPid());
            androidProductListResult.setCategories(p.getCategories());
            androidProductListResult.setModel(p.getModel());
            androidProductListResult.setManufacturer(p.getManufacturer());
            list2.add(androidProductListResult);
        }
        // As in the service lists, the total is the query's count, so it can exceed the ten rows
        // returned.
        return new Result(ResultStatus.suc,new PageResult(list2, temp2.getTotalCount().intValue(), page_num,page_size),"获取产品列表成功");

    }
    @RequestMapping("/work/productdetails")
    @ResponseBody
    public Result productdetails(Long pid)throws Exception{
        if(pid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        Product temp2=productService.get(pid);

        if(temp2==null)
            return new Result(ResultStatus.fal,"没有此产品");

        return new Result(ResultStatus.suc,temp2,"获取产品详情成功");

    }
    @RequestMapping("/work/devicelist")
    @ResponseBody
    public Result devicelist()throws Exception{


        EquipmentQo equipmentQo=new EquipmentQo();
        Integer  page_num=0;
        Integer  page_size=10;
        equipmentQo.setPage(0);
        equipmentQo.setSize(10);
        PageResult temp2=equipmentService.getEquipmentListByEquipmentQo(equipmentQo);
        List<Equipment >list=temp2.getListData();
        List<AndroidDeviceListResult> list2=new ArrayList<AndroidDeviceListResult> ();
        for(int i=0;i<list.size();i++){
            Equipment p=list.get(i);
            AndroidDeviceListResult androidDeviceListResult=new AndroidDeviceListResult();
            androidDeviceListResult.setCategories(p.getCategories());
            androidDeviceListResult.setModel(p.getModel());
            androidDeviceListResult.setManufacturer(p.getManufacturer());
            androidDeviceListResult.setEid(p.getEid());
            androidDeviceListResult.setCode(p.getCode());
            list2.add(androidDeviceListResult);
        }
        return new Result(ResultStatus.suc,new PageResult(list2, temp2.getTotalCount().intValue(), page_num,page_size),"获取产品列表成功");

    }
    @RequestMapping("/work/faultlist")
    @ResponseBody
    public Result faultlist(Long eid)throws Exception{
        if(eid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        Equipment equipment =equipmentService.get(eid);
        if(equipment==null)
            return new Result(ResultStatus.fal,"没有此设备");
        List<Fault> list=faultService.getbyEid(eid);
        // Unlike the service lists, no faults is a failure result here rather than success with
        // empty data.
        if(list==null||list.size()==0)
            return new Result(ResultStatus.fal,"此设备没有故障");
        List<AndroidFaultListResult> list2=new ArrayList<AndroidFaultListResult> ();

            for(int i=0;i<list.size();i++){
                Fault p=list.get(i);
                AndroidFaultListResult androidFaultListResult=new AndroidFaultListResult();
                androidFaultListResult.setFid(p.getFid());
                androidFaultListResult.setCode(equipment.getCode());
                androidFaultListResult.setService_type(StringUtil.AndroidServicetype2statusString(p.getServicetype()));
                // The fault's rid is read as an inspection id for service type 0 and a maintenance
                // id for type 1; for any other type, or a missing record, the time stays unset.
                if(p.getServicetype()==0L){
                   Inspection inspection= inspectionService.get(p.getRid());
                   if(inspection!=null)
                    androidFaultListResult.setTime(DateUtils.stamp2string(inspection.getTimestamp()));
                }
                if(p.getServicetype()==1L){
                    Maintenance maintenance= maintenanceService.get(p.getRid());
                    if(maintenance!=null)
                        androidFaultListResult.setTime(DateUtils.stamp2string(maintenance.getTimestamp()));
                }
                list2.add(androidFaultListResult);
            }


        return new Result(ResultStatus.suc,list2,"获取故障列表成功");

    }
    @RequestMapping("/work/faultdetails")
    @ResponseBody
    public Result faultdetails(Long fid)throws Exception{
        if(fid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        Fault temp2=faultService.get(fid);
        if(temp2==null)
            return new Result(ResultStatus.fal,"没有此故障信息");
        AndroidFaultdetailsResult a =new AndroidFaultdetailsResult();
        //设备信息
        a.setFid(temp2.getFid());
        Equipment equipment =equipmentService.get(temp2.getEid());
        // Equipment fields are copied only when the equipment exists; the fault's own fields below
        // are set regardless.
        if(equipment!=null){
            a.setCode(equipment.getCode());
            a.setModel(equipment.getModel());
            a.setCategories(equipment.getCategories());
            a.setManufacturer(equipment.getManufacturer());
        }
        a.setService_type(StringUtil.AndroidServicetype2statusString(temp2.getServicetype()));
        if(temp2.getServicetype()==0L){
            Inspection inspection= inspectionService.get(temp2.getRid());
            if(inspection!=null)
                a.setTime(DateUtils.stamp2string(inspection.getTimestamp()));
        }
        if(temp2.getServicetype()==1L){
            Maintenance maintenance= maintenanceService.get(temp2.getRid());
            if(maintenance!=null)
                a.setTime(DateUtils.stamp2string(maintenance.getTimestamp()));
        }
        a.setFault_des(temp2.getFault_des());
        a.setSolution(temp2.getSolution());

        return new Result(ResultStatus.suc,a,"获取故障详情成功");

    }
    @RequestMapping("/personal/change")
    @ResponseBody
    public Result personalChange(Long userid,String oldpassword,String password)throws Exception{
        // Only userid and the new password are checked for null here; oldpassword is passed as
        // received to passwordsMatch.
        if(userid==null||password==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        //根据用户找用户名
        User u =userService.getUser(userid);
        if(u==null)
            return new Result(ResultStatus.fal,"没有此用户信息");
        // Both a missing user and a missing password record give the same failure message, so the
        // client cannot tell them apart.
        Password p =passwordService.getPasswordByUsername(u.getPhone());
        if(p==null)
            return new Result(ResultStatus.fal,"没有此用户信息");
        //只有知道原密码的本人才能修改
        if(!passwordService.passwordsMatch(oldpassword,p))
            return new Result(ResultStatus.fal,"原密码错误");
        // The match is checked before this line because setPassword overwrites the stored value on
        // p; the new password is stored encrypted and only persisted by the update call.
        p.setPassword(passwordService.encrypt(password));
        passwordService.update(p);
        return new Result(ResultStatus.suc,"","修改成功");
    }
    @RequestMapping("/news/newslist")
    @ResponseBody
    public Result newslist(Long userid)throws Exception{
        if(userid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        User user =userService.getUser(userid);
        if(user==null)
            return new Result(ResultStatus.fal,"没有此用户");
        //获取消息列表
        Integer page_num=0;
        // As in the other lists, these only label the PageResult and must match the 0 and 10 set
        // on the query.
        Integer  page_size=10;
        Result result2=null;
        ServiceQo serviceQo =new ServiceQo();
        serviceQo.setPage(0);
        serviceQo.setSize(10);
        serviceQo.setSid(userid);
        List<Long> longList=new ArrayList<Long>();
        longList.add(0L);
        longList.add(1L);
        longList.add(2L);
        serviceQo.setJieduans(longList);


        PageResult temp2=serviceService.getServiceListByServiceQo(serviceQo);


        List<Service> list =temp2.getListData();
        List<AndroidNewsListResult> resultlist =new ArrayList<AndroidNewsListResult>();
        // A user with no matching services gets success with an empty string as data, not an empty
        // page.
        if(list==null||list.size()==0)
            return new Result(ResultStatus.suc,"","没有数据");
        for (int i=0;i<list.size();i++){
            AndroidNewsListResult temp=new AndroidNewsListResult();
            Service s=list.get(i);
            Order order =orderService.get(s.getOid());
            if(order!=null){
                Customer c =customerService.getCustomerByCid(order.getCid());
                if(c!=null){
                    temp.setCompany(c.getCompany());
                    temp.setName(c.getName());
                    temp.setPhone(c.getPhone());
                }
            }
            temp.setSeid(s.getSeid());
            temp.setService_type(StringUtil.AndroidServicetype2statusString(s.getService_type()));
            resultlist.add(temp);
        }
        result2=new Result(ResultStatus.suc,new PageResult(resultlist, temp2.getTotalCount().intValue(), page_num,page_size),"获取消息列表成功");

        return result2;

    }

    @RequestMapping("/news/details")
    @ResponseBody
    public Result newsdetails(Long seid)throws Exception{
        if(seid==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }
        Result result2=null;
        Service s =serviceService.get(seid);
        if(s==null)
            return new Result(ResultStatus.fal,"没有此数据");
        Order o =orderService.get(s.getOid());

        AndroidserviceTableResult tableResult =new AndroidserviceTableResult();
        tableResult.setSeid(seid);
        tableResult.setExpect_time(DateUtils.stamp2string(s.getExpect_time()));
        if(o!=null){
            Customer u =customerService.getCustomerByCid(o.getCid());
            if(u!=null){
                tableResult.setCompany(u.getCompany());
                tableResult.setName(u.getName());
                tableResult.setPhone(u.getPhone());
            }
            tableResult.setNumber(o.getNumber());
            tableResult.setPosition(o.getPosition());
        }

        // Holds Inspection or Maintenance records depending on service type 0 or 1, and stays null
        // for any other type, leaving the equipment list unset.
        List serviceList =null;
        if(s.getService_type()==0L)
            serviceList = inspectionService.getBySeid(seid);
        if(s.getService_type()==1L)
            serviceList= maintenanceService.getBySeid(seid);
        //根据服务ID 查找 维保/巡检 列表
        if(serviceList!=null&&serviceList.size()>0) {
            //新建存储设备信息的列表
            List<AndroidEquipmentResult> androidEquipmentResults= new ArrayList<AndroidEquipmentResult>();
            //查找服务类型
            if(s.getService_type()==0L) {
                // One equipment entry per inspection record, added even when no fault or equipment
                // is found for it.
                for (int i = 0; i < serviceList.size(); i++) {
                    Inspection m = (Inspection) serviceList.get(i);
                    AndroidEquipmentResult temp=new AndroidEquipmentResult();
                    //按服务类型和记录ID查找故障信息
                    Fault f=faultService.getByServiceTypeAndRid(0L,m.getIid());
                    if(f!=null){
                        //获取设备名
                        Equipment equipment =equipmentService.get(f.getEid());
                        if(equipment!=null){
                            Product product =productService.get(equipment.getPid());
                            if(product!=null){
                                temp.setModel(product.getModel());
                                temp.setCategories(product.getCategories());
                                temp.setManufacturer(product.getManufacturer());
                            }
                            temp.setCode(equipment.getCode());
                        }
                    }
                    androidEquipmentResults.add(temp);
                }
            }
            if(s.getService_type()==1L) {
                // Maintenance records are matched to faults by service type 1 and mid, mirroring
                // the inspection loop above.
                for (int i = 0; i < serviceList.size(); i++) {
                    Maintenance m = (Maintenance) serviceList.get(i);
                    AndroidEquipmentResult temp=new AndroidEquipmentResult();
                    //按服务类型和记录ID查找故障信息
                    Fault f=faultService.getByServiceTypeAndRid(1L,m.getMid());
                    if(f!=null){
                        Equipment equipment =equipmentService.get(f.getEid());
                        if(equipment!=null){
                            Product product =productService.get(equipment.getPid());
                            //设置产品信息
                            if(product!=null){
                                temp.setModel(product.getModel());
                                temp.setCategories(product.getCategories());
                                temp.setManufacturer(product.getManufacturer());
                            }
                            temp.setCode(equipment.getCode());
                        }
                    }
                    androidEquipmentResults.add(temp);
                }
            }
            // Set only when records were found, so an empty or unknown-type service returns the
            // form without equipment.
            tableResult.setEquipment(androidEquipmentResults);
        }
        result2=new Result(ResultStatus.suc,tableResult,"获取消息详情成功");

        return result2;

    }
}
