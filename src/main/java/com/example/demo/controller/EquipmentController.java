/*
 * Returns the equipment attached to one customer contract, and single equipment records.
 * searchEquipment first finds the order matching cid and oid through OrderService. It then asks
 * OrderService for that order's equipment and pages it through EquipmentService. getEquipment is a
 * direct lookup by eid.
 */
package com.example.demo.controller;

import com.example.demo.entity.Equipment;
import com.example.demo.entity.Order;
import com.example.demo.model.EquipmentQo;
import com.example.demo.model.OrderQo;
import com.example.demo.service.EquipmentService;
import com.example.demo.service.OrderService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 设备相关接口
 * </p>
 */
@RestController
@RequestMapping("/web/equipment")
public class EquipmentController {
    @Autowired
    private OrderService orderService;
    @Autowired
    private EquipmentService equipmentService;
    /**
     * 查询合同下面的设备列表
     * @param page_index
     * @param page_size
     * @return
     */
    @RequestMapping("/searchEquipment")
    public Result searchEquipment(Integer page_index, Integer page_size, Long cid, Long oid){
        // The 1-based client page becomes 0-based, and missing values default to the first page of
        // 10.
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        // Both ids are required, because together they select the single order whose equipment is
        // listed.
        if (cid == null || oid==null)
            return new Result(ResultStatus.fal,"没有传入必要参数");
        OrderQo orderQo =new OrderQo();
        orderQo.setPage(page_index);
        orderQo.setSize(page_size);
        orderQo.setCid(cid);
        orderQo.setOid(oid);
        // The same page and size apply both to this order lookup and to the equipment list below.
        PageResult result = orderService.getOrderListByOrderQo(orderQo);
        Result result2 = null;
        Order order = null;
        if (result.getListData().size() > 0 ){
            // Only the first matching order is used.
            order  =(Order) result.getListData().get(0);
        } else {
            result2 =new Result(ResultStatus.fal,"查询设备数据条件有误，eg：订单号不对....");
        }
        if (order != null){
            EquipmentQo equipmentQo = new EquipmentQo();
            equipmentQo.setPage(page_index);
            equipmentQo.setSize(page_size);
            equipmentQo.setEquips(orderService.getEquipsByOrderId(order.getOid()));
            // Starts as an empty-success result and is replaced only when the order has equipment.
            result2 = new Result(ResultStatus.suc,"","没有数据");
            if (equipmentQo.getEquips().size() > 0){
                result2 = new Result(ResultStatus.suc,equipmentService.getEquipmentListByEquipmentQo(equipmentQo),"查询打卡列表成功");
            }
        }
        return result2;

    }

    /**
     * 获取设备信息
     * @param eid
     * @return
     */
    @RequestMapping("/getEquipment")
    public Result getEquipment(Long eid){
        Equipment equipment = equipmentService.get(eid);
        // A null from the service is reported as a missing device.
        if (equipment == null)
            return new Result(ResultStatus.fal,"没有此设备");
        return new Result(ResultStatus.suc,equipment,"获取成功");
    }



}
