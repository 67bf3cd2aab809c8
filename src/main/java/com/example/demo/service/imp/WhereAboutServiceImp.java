package com.example.demo.service.imp;

import com.example.demo.entity.User;
import com.example.demo.entity.WhereAbout;
import com.example.demo.model.WhereAboutQo;
import com.example.demo.repository.WhereAboutRepository;
import com.example.demo.service.UserService;
import com.example.demo.service.WhereAboutService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
import java.util.List;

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
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class WhereAboutServiceImp implements WhereAboutService {

    @Autowired
    private WhereAboutRepository whereAboutRepository;

    @Autowired
    private UserService userService;

    private static Logger logger = LoggerFactory.getLogger(WhereAboutServiceImp.class);

    @Override
    public PageResult getWhereAboutListByWhereAboutQo(WhereAboutQo registerQo) {

        if (registerQo.getSname() != null) {
            User u = userService.getUser(registerQo.getSname());
            if (u != null) {
                registerQo.setSid(u.getSid());
            } else {
                // unknown name: no records can match
                return new PageResult(new ArrayList<>(), 0, registerQo.getPage(), registerQo.getSize());
            }
        }

        Sort sort = new Sort(Sort.Direction.DESC, "whid");
        Pageable pageable = new PageRequest(registerQo.getPage(), registerQo.getSize(), sort);
        Specification<WhereAbout> specification = new Specification<WhereAbout>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<WhereAbout> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<>();
                if (registerQo.getPosition() != null) {
                    list.add(cb.like(root.get("position").as(String.class), "%" + registerQo.getPosition() + "%"));
                }

                if (registerQo.getSid() != null) {
                    list.add(cb.equal(root.get("sid").as(Long.class), registerQo.getSid()));
                }
                if (registerQo.getTimestart() != null && registerQo.getTimeend() != null) {
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class),
                            registerQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), registerQo.getTimeend())));
                }

                if (registerQo.getSids() != null && registerQo.getSids().size() != 0) {
                    List<Predicate> templist = new ArrayList<>();
                    for (Long sid : registerQo.getSids()) {
                        templist.add(cb.equal(root.get("sid").as(Long.class), sid));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }

                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = whereAboutRepository.findAll(specification, pageable);
        PageResult pageResult = null;
        List users = null;
        if (page.getTotalElements() < registerQo.getSize()) {
            users = whereAboutRepository.findAll(specification, sort);
            pageResult = new PageResult(users, (int) page.getTotalElements(), registerQo.getPage(), registerQo.getSize());
        } else {
            users = page.getContent();
            pageResult = new PageResult(users, (int) page.getTotalElements(), registerQo.getPage(), registerQo.getSize());
        }
        return pageResult;
    }

    @Override
    public void delete(Long id) {
        try {
            whereAboutRepository.deleteById(id);
        } catch (Exception e) {
            logger.error("删除踪迹失败，没有此id " + id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        for (Long id : list) {
            delete(id);
        }
    }

    @Override
    public WhereAbout get(Long rid) {
        return whereAboutRepository.getByWhid(rid);
    }

    @Override
    public WhereAbout creat(WhereAbout register) {
        return whereAboutRepository.save(register);
    }

    @Override
    public String update(WhereAbout register) {
        String result = null;
        WhereAbout saved = whereAboutRepository.save(register);
        if (saved == null) {
            result = "更新签到记录失败，数据库更新错误";
        }
        return result;
    }
}
