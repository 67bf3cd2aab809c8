package com.example.demo.service.imp;

import com.example.demo.entity.Systemd;
import com.example.demo.model.SystemdQo;
import com.example.demo.repository.SystemdRepository;
import com.example.demo.service.SystemdService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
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
public class SystemdServiceImp implements SystemdService {

    @Autowired
    private SystemdRepository systemdRepository;

    @Override
    public PageResult getSystemdListBySystemdQo(SystemdQo orderQo) {
        Sort sort = new Sort(Sort.Direction.DESC, "tid");
        Pageable pageable = new PageRequest(orderQo.getPage(), orderQo.getSize(), sort);
        Specification<Systemd> specification = new Specification<Systemd>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Systemd> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<>();
                if (orderQo.getTid() != null) {
                    list.add(cb.equal(root.get("tid").as(Long.class), orderQo.getTid()));
                }

                if (orderQo.getTimestart() != null && orderQo.getTimeend() != null) {
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), orderQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), orderQo.getTimeend())));
                }
                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page = systemdRepository.findAll(specification, pageable);
        PageResult pageResult = null;
        List users = null;
        if (page.getTotalElements() < orderQo.getSize()) {
             users = systemdRepository.findAll(specification, sort);
             pageResult = new PageResult(users, (int)page.getTotalElements(), orderQo.getPage(), orderQo.getSize());
        } else {
            users = page.getContent();
            pageResult = new PageResult(users, (int) page.getTotalElements(), orderQo.getPage(), orderQo.getSize());
        }
        return pageResult;
    }

    @Override
    public String delete(Long id) {
        try{
            systemdRepository.deleteById(id);
            return null;
        } catch (Exception e) {
            return "没有此记录，删除失败";
        }
    }

    @Override
    public String deleteList(List<Long> list) {
        String result = null;
        for (Long id : list) {
            result = delete(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public Systemd get(Long rid) {
    	return systemdRepository.getByTid(rid);
    }

    @Override
    public Systemd creat(Systemd register) {
    	return systemdRepository.save(register);
    }

    @Override
    public String update(Systemd register) {
        String result = null;
        Systemd saved = systemdRepository.save(register);
        if (saved == null) {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }
}
