/*
 * Provides paging, lookup, creation and deletion for login records through LoginRepository. The
 * list query builds a Specification from the LoginQo filters, runs it as an unsorted paged query,
 * and then fills each login's username by going from its pid to a password record and from that
 * record to a user. Unlike the other services, delete and deleteList return an error message
 * instead of only logging it.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Login;
import com.example.demo.entity.Password;
import com.example.demo.entity.User;
import com.example.demo.model.LoginQo;
import com.example.demo.repository.LoginRepository;
import com.example.demo.service.LoginService;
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
import org.springframework.data.jpa.domain.Specification;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class LoginServiceImp implements LoginService {
    @Autowired
    private LoginRepository loginRepository;
    @Autowired
    private UserService userService;
    @Autowired
    private PasswordService passwordService;

    @Override
    public PageResult getLoginListByLoginQo(LoginQo loginQo) {
        // No Sort is given, so the row order is whatever the database returns, both here and in
        // the fallback query.
        Pageable pageable=new PageRequest(loginQo.getPage(),loginQo.getSize());
        Specification<Login>  spec =new Specification<Login>() {
            @Override
            @Nullable
            public Predicate toPredicate(Root<Login> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list =new ArrayList<Predicate>();
                // A list of pids becomes pid = a OR pid = b and so on; together with the single
                // pid below, a row must satisfy both conditions.
                if(loginQo.getPids()!=null&&loginQo.getPids().size()!=0){
                    List<Predicate> templist =new ArrayList<>();
                    for (Long i:loginQo.getPids()
                         ) {
                        templist.add(cb.equal(root.get("pid").as(Long.class),i));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                if(loginQo.getLid()!=null){
                    list.add(cb.equal(root.get("lid").as(Long.class),loginQo.getLid()));
                }

                if(loginQo.getPid()!=null){
                    list.add(cb.equal(root.get("pid").as(Long.class),loginQo.getPid()));
                }
                // Both ends are needed for the range to apply; comparison is inclusive and lexical
                // on the string form of timestamp.
                if(loginQo.getTimestart()!=null&&loginQo.getTimeend()!=null){
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class),loginQo.getTimestart()),cb.lessThanOrEqualTo(root.get("timestamp").as(String.class),loginQo.getTimeend())));
                }
                Predicate[] p= new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page =loginRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List logins=null;
        // fewer matches than one page: return all of them
        if(page.getTotalElements()<loginQo.getSize()) {
            // Returns every match regardless of the page asked for, without sorting; for example,
            // size 10 and 4 matches gives all 4 logins.
            logins = loginRepository.findAll(spec);
            setUsername(logins);
            pageResult=new PageResult(logins,(int)page.getTotalElements(),loginQo.getPage(),loginQo.getSize());
        }
        else {
            logins=page.getContent();
            setUsername(logins);
            pageResult=new PageResult(logins,(int)page.getTotalElements(),loginQo.getPage(),loginQo.getSize());
        }
        return pageResult;
    }

    @Override
    public String delete(Long id) {
        // null signals success, and any exception becomes the fixed message below.
        try {
            loginRepository.deleteById(id);
            return null;
        }
        catch (Exception e){
            return "没有此记录，删除失败";
        }
    }

    @Override
    public String deleteList(List<Long> list) {
        String result=null;
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            // Stops at the first id that fails, so later ids are not tried; returns that message,
            // or null if every delete succeeded.
            result=delete(num);
            if(result!=null){
                break;
            }
        }
        return result;
    }

    @Override
    public Login get(Long rid) {
        return loginRepository.getByLid(rid);
    }

    @Override
    public Login creat(Login login) {
        return loginRepository.save(login);
    }

    @Override
    public String update(Login login) {
        String result=null;
        Login saved=loginRepository.save(login);
        if(saved==null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }

    /**
     * Usernames are set in place on the returned logins, with two lookups per row; a login whose
     * password record or user is not found keeps its username unchanged.
     */
    private void setUsername(List<Login> list){
        Iterator<Login> iterator=list.iterator();
        while (iterator.hasNext()){
            Login login=iterator.next();
            // The login's pid is passed as the user id to find the password record, whose userid
            // then selects the user whose name is copied.
            Password temp=passwordService.getPasswordByUserId(login.getPid());
            if(temp!=null){
                User user=userService.getUser(temp.getUserid());
                if(user!=null){
                    login.setUsername(user.getName());
                }
            }
        }
    }
}
