/*
 * Manages orders through a filtered, paged search that only returns rows whose status is
 * "available" and fills each result with customer, staff and file details. delete is a soft delete
 * that changes status instead of removing the row, and separate methods handle expiry checks.
 * Plain JdbcTemplate SQL handles the i_sale link table between orders and equipment, plus several
 * id lookups joined through t_customer. customerIsNotExpire calls checkOrderIsExpire first so that
 * expiry flags are updated before it searches. Mutating methods return null on success and a
 * message string on failure.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Customer;
import com.example.demo.entity.Order;
import com.example.demo.entity.OrderFile;
import com.example.demo.entity.User;
import com.example.demo.mapper.EquipMapper;
import com.example.demo.model.OrderQo;
import com.example.demo.repository.OrderRepository;
import com.example.demo.service.CustomerService;
import com.example.demo.service.OrderFileService;
import com.example.demo.service.OrderService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.ResultStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImp implements OrderService {

    @Autowired
    private OrderRepository orderRepository;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private UserService userService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private OrderFileService orderFileService;

    @Override
    public PageResult getOrderListByOrderQo(OrderQo orderQo) {
            //为排序设置变量
        Sort sort = new Sort(Sort.Direction.DESC, "oid");


            //用于分页设置变量page,Sort为排序方式
        Pageable pageable = new PageRequest(orderQo.getPage(),orderQo.getSize(), sort);

            //Specification为查询条件设置参数变量的集合

        Specification<Order > spec = new Specification<Order >() {

            @Override
            @Nullable
            public Predicate toPredicate( Root<Order> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

                    //List集合用于存储查询条件
                List<Predicate> list = new ArrayList<>();

                // This fixed filter hides every row whose status is not "available", including
                // rows marked by delete.
                list.add(cb.equal(root.get("status").as(String.class), "available"));

                    // Text filters match anywhere in the column; for example, position "east"
                    // becomes LIKE '%east%'. The value goes in as a bound parameter, so % or _
                    // typed by the caller still act as wildcards.
                    if(orderQo.getPosition() != null) {
                        //cb.like表示是否相似，'%%'表示任意字符
                        list.add(cb.like(root.get("position").as(String.class), "%" + orderQo.getPosition() + "%"));
                    }

                if(orderQo.getName() != null) {
                    list.add(cb.like(root.get("name").as(String.class), "%"+orderQo.getName()+"%"));
                }

                if(orderQo.getCid() != null) {
                    list.add(cb.equal(root.get("cid").as(Long.class), orderQo.getCid()));
                }

                if(orderQo.getSid() != null) {
                    list.add(cb.equal(root.get("sid").as(Long.class), orderQo.getSid()));
                }
                if(orderQo.getOid() != null) {
                    list.add(cb.equal(root.get("oid").as(Long.class), orderQo.getOid()));
                }
                if(orderQo.getInsurance()!= null) {
                    list.add(cb.equal(root.get("insurance").as(String.class), orderQo.getInsurance()));
                }
                if(orderQo.getNumber() != null){
                    list.add(cb.like(root.get("number").as(String.class), "%"+orderQo.getNumber()+"%"));
                }

                if(orderQo.getIsExpire() != null) {
                    list.add(cb.equal(root.get("isexpire").as(String.class), orderQo.getIsExpire()));
                }

                // timeType names the entity attribute the window applies to and defaults to
                // sign_time. Both ends must be present; the bounds are inclusive and compared as
                // strings.
                if(orderQo.getTimestart() != null && orderQo.getTimeend() != null){
                    String timeType = orderQo.getTimeType() != null ? orderQo.getTimeType() : "sign_time";
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get(timeType).as(String.class), orderQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get(timeType).as(String.class),orderQo.getTimeend())));
                }

                // A separate inclusive window on expire_time, so one search can bound both the
                // chosen time and the expiry at once.
                if(orderQo.getExpire_timestart() != null && orderQo.getExpire_timeend() != null){
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("expire_time").as(String.class), orderQo.getExpire_timestart()),
                            cb.lessThanOrEqualTo(root.get("expire_time").as(String.class),orderQo.getExpire_timeend())));
                }

                // cids becomes one OR group ANDed with the other filters; for example, cids [3, 7]
                // together with cid 3 keeps only cid 3. An empty list is ignored.
                if(orderQo.getCids() != null && orderQo.getCids().size() != 0){
                    List<Predicate> templist = new ArrayList<>();
                    for (Long cid : orderQo.getCids()) {
                        templist.add(cb.equal(root.get("cid").as(Long.class), cid));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                //将list转换为predicate[]

                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }

        };

        //分页查询,使用根据id分页方法
        Page page = orderRepository.findAll(spec, pageable);
        PageResult pageResult = null;
        List orders = null;
        // With fewer matches than the page size, all matches are fetched unpaged and returned
        // whatever the page number; otherwise the paged content is used. In both cases each order
        // is filled in by setClientInfoAndStaffInfo before wrapping.
        if(page.getTotalElements() < orderQo.getSize()){//查询到的个数小于最大，
            orders= orderRepository.findAll(spec,sort);
            setClientInfoAndStaffInfo(orders);
            pageResult = new PageResult(orders,(int)page.getTotalElements(),orderQo.getPage(),orderQo.getSize());
        }else{
            orders= page.getContent();
            setClientInfoAndStaffInfo(orders);
            pageResult = new PageResult(orders,(int)page.getTotalElements(),orderQo.getPage(),orderQo.getSize());
       }
        return pageResult;
    }

    @Override
    public String delete(Long id) {

        //改变status的状态为unavl
        String result = null;
        Order user = null;
        // findById(...).get() throws NoSuchElementException for an unknown id, which maps to the
        // id-error message. Any other failure is printed and mapped to a general message.
        try {//异常1，没有此id，NoSuchElementException
            user = orderRepository.findById(id).get();
            // The row stays in place and its i_sale links are left as they are;
            // deleteOrderInSaleTableByOid removes those separately.
            user.setStatus(ResultStatus.unavl);
            orderRepository.save(user);
        }catch (NoSuchElementException e){
            result = "id错误，没有此记录";
        }catch (Exception e){
            e.printStackTrace();
            result = "删除记录错误！";
        }
        return result;
    }

    @Override
    public String deleteList(List<Long> list) {
        String result = null;
        // Stops at the first failure and returns its message; orders before it are already marked,
        // and later ones are skipped.
        for (Iterator<Long> iterator = list.iterator(); iterator.hasNext();) {//判断是否有下一个值
            Long num = iterator.next();
            result = delete(num);
            if(result != null){
                break;
            }
        }
        return result;
    }

    @Override
    public Order get(Long rid) {

        return  orderRepository.getByOid(rid);
    }

    @Override
    public Order creat(Order order) {
        Order u=orderRepository.save(order);

        return u;
    }

    @Override
    public String update(Order order) {
        String result = null;
        Order u2 = orderRepository.save(order);

        // Null on success; the message is returned only if save yields null.
        if(u2==null)
        {
            result = "更新记录失败，数据库更新错误";
        }

        return result;
    }

    @Override
    public void checkOrderIsExpire()  throws Exception{
        // Passes the current time, converted by DateUtils.dateToStamp, to the repository call. Any
        // exception from the conversion or the call propagates to the caller.
        orderRepository.checkOrderIsExpire(DateUtils.dateToStamp(new Date()));

    }

    @Override
    public boolean customerIsNotExpire(Long cid) throws Exception {

        //判断客户是否合同未过期
        //获得该客户的所有合同列表
        checkOrderIsExpire();
        // Searches with only cid set after the expiry refresh, so paging comes from whatever page
        // and size a new OrderQo carries. The result is true when at least one available order is
        // found.
        OrderQo orderQo = new OrderQo();
        orderQo.setCid(cid);
        List<Order> list = getOrderListByOrderQo(orderQo).getListData();
        boolean result = false;
        if(list.size() != 0){
            result = true;
        }

        return result;
    }

    @Override//订单能查询到的所有设备id
    public List<Long> getEquipsByOrderId(Long oid){
        // Reads the equipment ids linked to an order through i_sale; an order with no links gives
        // an empty list.
        String sql = "select s.eid eid from t_order o JOIN i_sale s ON o.oid = s.oid " +
                " WHERE o.oid = ?";

        List<Long> list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{oid});
        return list;
    }

    @Override
    public void addOrderAndEquipment(Long oid, Long eid) {
        // Adds one order–equipment link row to i_sale, binding the two values in oid, eid order.
        String sql = "insert into i_sale(oid,eid) values(?,?)";
        jdbcTemplate.update(sql,new Object[]{oid, eid});
    }


    /**
     * Fills display fields in place with up to three lookups per order: customer company, phone
     * and name by cid; staff name by sid; and hasfile from whether any OrderFile exists for the
     * oid. A missing customer or user leaves those fields as they were, while hasfile is always
     * set.
     */
    private void setClientInfoAndStaffInfo(List<Order> list){
        Order order;
        for (Iterator<Order> iterator = list.iterator(); iterator.hasNext(); ) {
            order=iterator.next();
            Customer temp = customerService.getCustomerByCid(order.getCid());
           if(temp != null){
              order.setClient_company(temp.getCompany());
              order.setClient_phone(temp.getPhone());
              order.setClient_name(temp.getName());
           }
           User temp2 = userService.getUser(order.getSid());
           if(temp2 != null){
                order.setStaff_name(temp2.getName());
           }

           List<OrderFile> list1 = orderFileService.getByOid(order.getOid());
           if(list1 != null && list1.size() != 0){
                order.setHasfile(true);
            } else {
               order.setHasfile(false);
           }
        }
    }

    @Override//通过订单id删除销售表中的记录
    public void deleteOrderInSaleTableByOid(Long oid) {
        // Removes every i_sale link for the given order.
        String sql = "delete FROM i_sale WHERE oid = ?";
        jdbcTemplate.update(sql,new Object[]{oid});
    }

    @Override
    public List<Long> getOidsByclienCompanyAndOrdername(String clienCompany, String Ordername) {
        String sql = null;
        List<Long> list = null;
        // Picks one of three queries depending on which arguments are non-null, each matching by
        // substring. The oid is labelled eid, matching the label getEquipsByOrderId selects, so
        // the shared EquipMapper can be used. With both arguments null no query runs and null is
        // returned.
        if(clienCompany != null && Ordername != null){
            sql = "select o.oid AS eid from t_order o JOIN t_customer c ON o.cid = c.cid " +
                    " WHERE c.company LIKE ? AND  o.name LIKE ?";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+clienCompany+"%", "%"+Ordername+"%"});
        }  else if(clienCompany != null){
            sql = "select o.oid AS eid from t_order o JOIN t_customer c ON o.cid = c.cid " +
                    " WHERE c.company LIKE ? ";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+clienCompany+"%"});
        } else if(Ordername != null) {
            sql = "select o.oid AS eid from t_order o  " +
                    " WHERE o.name LIKE ? ";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+Ordername+"%"});
        }
        return list;
    }

    @Override
    public List<Long> getOidsBycid(Long cid) {
        String sql = null;
        List<Long> list = null;
        // Returns only orders of the customer whose isexpire column holds the text 'false'; unlike
        // the Specification search, status is not filtered here.
        sql = "select o.oid AS eid from t_order o " +
                " WHERE o.cid = ? AND  o.isexpire = 'false'";
        list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{cid});
        return list;
    }

    @Override
    public List<Long> getOidsByClientNameAndClientCompany(String clienname, String ClientCompany) {
        String sql = null;
        List<Long> list = null;
        // Same three-way choice as getOidsByclienCompanyAndOrdername, but the second term matches
        // the customer name, so every branch joins t_customer. Both arguments null returns null.
        if(clienname != null && ClientCompany != null){
            sql = "select o.oid AS eid from t_order o JOIN t_customer c ON o.cid = c.cid " +
                    " WHERE c.company LIKE ? AND  c.name LIKE ?";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+ClientCompany+"%", "%"+clienname+"%"});
        }  else if(ClientCompany != null){
            sql = "select o.oid AS eid from t_order o JOIN t_customer c ON o.cid = c.cid " +
                    " WHERE c.company LIKE ? ";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+ClientCompany+"%"});
        } else if(clienname != null) {
            sql = "select o.oid AS eid from t_order o  JOIN t_customer c ON o.cid = c.cid" +
                    " WHERE c.name LIKE ? ";
            list = jdbcTemplate.query(sql, new EquipMapper(), new Object[]{"%"+clienname+"%"});
        }
        return list;
    }
}
