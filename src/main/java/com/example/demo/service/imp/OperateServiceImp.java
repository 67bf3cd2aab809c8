/*
 * Serves operation log entries from OperateRepository and fills in each listed entry's username
 * using PasswordService and UserService. The list query builds a Specification from the OperateQo
 * fields that are set, pages it in descending oid order, and re-runs it unpaged when the total
 * match count is below the page size. Either way, the rows pass through setUsername before being
 * wrapped in a PageResult. delete and update return null on success and a message on failure, and
 * deleteList stops at the first failure.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Operate;
import com.example.demo.entity.Password;
import com.example.demo.entity.User;
import com.example.demo.model.OperateQo;
import com.example.demo.repository.OperateRepository;
import com.example.demo.service.OperateService;
import com.example.demo.service.PasswordService;
import com.example.demo.service.UserService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class OperateServiceImp implements OperateService {

    @Autowired
    private OperateRepository operateRepository;
    @Autowired
    private UserService userService;
    @Autowired
    private PasswordService passwordService;

    @Override
    public PageResult getOperateListByOperateQo(OperateQo operateQo) {
            //为排序设置变量
        Sort sort = new Sort(Sort.Direction.DESC, "oid");


            //用于分页设置变量page,Sort为排序方式
        Pageable pageable = new PageRequest(operateQo.getPage(),operateQo.getSize(), sort);

            //Specification为查询条件设置参数变量的集合

        Specification<Operate > spec = new Specification<Operate >() {

            @Override
            @Nullable
            public Predicate toPredicate( Root<Operate> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

                    //List集合用于存储查询条件
                List<Predicate> list = new ArrayList<>();

                // A non-empty pids list becomes one OR group that is then ANDed with the other
                // filters. For example, pids [3, 7] gives pid = 3 OR pid = 7, and a single pid
                // filter below can narrow that further.
                if(operateQo.getPids() != null && operateQo.getPids().size() != 0){
                    List<Predicate> templist = new ArrayList<>();
                    for (Long pid : operateQo.getPids()) {
                        templist.add(cb.equal(root.get("pid").as(Long.class), pid));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }

                if(operateQo.getOid() != null) {
                        //cb.equal表示判断值是否等于predicate的某个值
                    list.add(cb.equal(root.get("oid").as(Long.class), operateQo.getOid()));
                }

                if(operateQo.getPid() != null) {
                    //cb.equal表示判断值是否等于predicate的某个值
                    list.add(cb.equal(root.get("pid").as(Long.class), operateQo.getPid()));
                }

                // The window is applied only when both ends are set; timestamp is compared as
                // text, inclusive at both ends.
                if(operateQo.getTimestart() != null && operateQo.getTimeend() != null){
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), operateQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class),operateQo.getTimeend())));
                }
                //将list转换为predicate[]

                Predicate[] p = new Predicate[list.size()];
                // With no filters set, the empty conjunction matches every row.
                return cb.and(list.toArray(p));
            }

        };

        //分页查询,使用根据id分页方法
        Page page = operateRepository.findAll(spec, pageable);
        PageResult pageResult = null;
        List operates = null;
        // When fewer matches exist than the page size, all of them are fetched unpaged, so any
        // page number returns the full set; otherwise the requested page's content is used. The
        // total always comes from the paged query.
        if(page.getTotalElements() < operateQo.getSize()){//查询到的个数小于最大，
            operates= operateRepository.findAll(spec,sort);
            setUsername(operates);
            pageResult = new PageResult(operates,(int)page.getTotalElements(),operateQo.getPage(),operateQo.getSize());
        }else{
            operates= page.getContent();
            setUsername(operates);
            pageResult = new PageResult(operates,(int)page.getTotalElements(),operateQo.getPage(),operateQo.getSize());
       }
        return pageResult;
    }

    @Override
    public String delete(Long id) {
        String result = null;
        // Any exception from deleteById, such as one for an unknown id, becomes the returned
        // message instead of propagating.
        try {//执行下列命令时抛出异常
            operateRepository.deleteById(id);
        }
        catch (Exception e){//获得异常
            result = "没有此记录，删除失败";

        }

        return result;
    }

    @Override
    public String deleteList(List<Long> list) {
        String result = null;
        // Returns the first failure message and stops there. Ids before it have already been
        // deleted, and ids after it are not attempted. An empty list returns null.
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
    public Operate get(Long rid) {

        return  operateRepository.getByOid(rid);
    }

    @Override
    public Operate creat(Operate operate) {
        Operate u=operateRepository.save(operate);
       return u;
    }

    @Override
    public String update(Operate operate) {
        // Null means the entity was saved; the message is returned only if save yields null.
        String result = null;
        Operate u2 = operateRepository.save(operate);

        if(u2==null)
        {
            result = "更新记录失败，数据库更新错误";
        }

        return result;
    }

    /**
     * Resolves each name with two lookups: first the Password found by passing the entry's pid to
     * getPasswordByUserId, then the User for that record's userid. Entries with no Password or no
     * User keep their current username. The entries in the list are changed in place.
     */
    private void setUsername(List<Operate> list){
        Operate operate;
        for (Iterator<Operate> iterator = list.iterator(); iterator.hasNext(); ) {
            operate = iterator.next();
            Password temp = passwordService.getPasswordByUserId(operate.getPid());
            if(temp != null) {
                User u1 = userService.getUser(temp.getUserid());
                if(u1 != null) {
                    operate.setUsername(u1.getName());
                }
            }
        }
    }
}
