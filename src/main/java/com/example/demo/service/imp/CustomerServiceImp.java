/*
 * Implements customer storage mainly through CustomerRepository. JdbcTemplate runs a raw SQL id
 * search, and PasswordService removes the password record tied to a customer. The listing builds a
 * Criteria specification of substring matches from the set CustomerQo fields and pages it by cid
 * descending. It returns every match unpaged when the matches fit in one page. Lookup by id and
 * delete catch exceptions, log them, and return null or nothing instead of throwing.
 */
package com.example.demo.service.imp;

import com.example.demo.controller.IndexController;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Password;
import com.example.demo.mapper.CustomerMapper;
import com.example.demo.model.CustomerQo;
import com.example.demo.repository.CustomerRepository;
import com.example.demo.service.CustomerService;
import com.example.demo.service.PasswordService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

/**
 * @Description: 客户管理接口实现类
 */
@Service
public class CustomerServiceImp implements CustomerService {
    @Autowired
    private CustomerRepository customerRepository;

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @Autowired
    private PasswordService passwordService;


    private static Logger logger = LoggerFactory.getLogger(IndexController.class);
    @Override
    public Customer create(Customer customer) {
        Customer newCustomer = customerRepository.save(customer);
        return newCustomer;
    }

    @Override
    public String update(Customer customer) {
        String result = null;
        Customer u2 = customerRepository.save(customer);
        if(u2 == null){
            result="更新客户失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public Customer getCustomerByCid(Long id) {
        // Stays null when findById finds nothing: Optional.get throws NoSuchElementException,
        // which is caught and logged.
        Customer customer = null;
        try {
            customer = customerRepository.findById(id).get();
        }catch (Exception e){
            logger.error("根据客户id查找客户失败,客户id ："+id+" 不存在");
        }
        return customer;
    }

    @Override
    public void delete(Long id) {
        String result = null;
        try {
            // The customer row is deleted first. The password record is then looked up using the
            // customer id as its user id and deleted by its pid. Any exception from these steps is
            // caught below and only logged.
            customerRepository.deleteById(id);
            Password p=passwordService.getPasswordByUserId(id);
            passwordService.delete(p.getPid());
        }catch (NoSuchElementException e) {
            result = "客户id错误，没有此客户";
            logger.error("删除客户失败，没有此id: "+id);
        }catch (Exception e){
            e.printStackTrace();
            result = "客户id错误，没有此客户";
            logger.error("删除客户失败，没有此id: "+id);
        }
    }

    @Override
    public Customer getCustomerByname(String name) {
        return customerRepository.getByName(name);
    }

    @Override
    public PageResult getCustomerListByCustomerQo(CustomerQo customerQo) {
        Sort sort = new Sort(Sort.Direction.DESC, "cid");
        Pageable pageable = new PageRequest(customerQo.getPage(), customerQo.getSize(), sort);

        Specification<Customer> spec = new Specification<Customer>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Customer> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list=new ArrayList<>();
                // Each set field adds a LIKE substring match, and fields left null are ignored, so
                // no filters matches all customers. Example: company "tech" becomes the pattern
                // %tech%.
                if(customerQo.getCompany()!=null){
                    list.add(cb.like(root.get("company").as(String.class),"%"+customerQo.getCompany()+"%"));
                }
                if(customerQo.getName()!=null){
                    list.add(cb.like(root.get("name").as(String.class),"%"+customerQo.getName()+"%"));
                }
                if(customerQo.getLegalperson()!=null){
                    list.add(cb.like(root.get("legalperson").as(String.class),"%"+customerQo.getLegalperson()+"%"));
                }
                if(customerQo.getAddress()!=null){
                    list.add(cb.like(root.get("address").as(String.class),"%"+customerQo.getAddress()+"%"));
                }

                Predicate[] p=new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page<Customer> page = customerRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List<Customer> customers = null;
        // Same fallback as the paged query: with size 20 and 5 matches, all 5 come from the
        // unpaged sorted query, whatever the page index.
        if(page.getTotalElements() < customerQo.getSize()){
            customers = customerRepository.findAll(spec, sort);
            pageResult=new PageResult(customers,(int) page.getTotalElements(),customerQo.getPage(),customerQo.getSize());
        }else {
            customers = page.getContent();
            pageResult=new PageResult(customers,(int) page.getTotalElements(),customerQo.getPage(),customerQo.getSize());
        }
        return pageResult;
    }
    @Override
    public boolean phoneNumExist(String phone) {
        // Any non-null result from the repository counts as an existing phone number.
        Customer u = customerRepository.findByPhone(phone);
        if(u == null){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 根据客户名称获取所有对应的客户id
     */
    @Override
    public List<Long> getCidsByCustomerName(String cname) {
        // The pattern is bound as a parameter rather than joined into the SQL. The % on both sides
        // makes it a substring match, so "li" matches every name containing li.
        String sql = "select cid from t_customer WHERE name like ?";
        // CustomerMapper yields one Long per row, here the selected cid.
        List<Long> list = jdbcTemplate.query(sql, new CustomerMapper(), new Object[] {"%"+cname+"%"});
        return list;
    }

    @Override
    public Customer getCustomerByphoneAndname(String phone, String name) {
        // Both the phone and the name must match for a customer to be returned.
        return customerRepository.findByPhoneAndName(phone,name);
    }
}
