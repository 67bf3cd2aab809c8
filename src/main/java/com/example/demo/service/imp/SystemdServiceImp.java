/*
 * Serves paged, filtered queries and simple create, read, update and delete operations for Systemd
 * records through SystemdRepository. The paged query builds a JPA Specification from the optional
 * fields of a SystemdQo and runs it once with paging. It runs the same Specification a second time
 * without paging when the total is small. Delete and update report failure as a message string and
 * success as null. deleteList reuses delete for each id.
 */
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
    public PageResult getSystemdListBySystemdQo(SystemdQo systemdQo) {
        // The same Sort is reused by the unpaged fallback query below, so both branches return
        // rows newest tid first.
        Sort sort = new Sort(Sort.Direction.DESC, "tid");
        // Spring Data page indexes start at zero, and PageRequest rejects a size below one, so the
        // query object must carry a positive size.
        Pageable pageable = new PageRequest(systemdQo.getPage(), systemdQo.getSize(), sort);
        Specification<Systemd> specification = new Specification<Systemd>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Systemd> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Filters are gathered here and ANDed together; when none apply, cb.and over an
                // empty array is an always-true conjunction, so every record matches.
                List<Predicate> list = new ArrayList<>();
                if (systemdQo.getTid() != null) {
                    list.add(cb.equal(root.get("tid").as(Long.class), systemdQo.getTid()));
                }

                // The range filter is added only when both bounds are present, and it compares
                // timestamp as a string, inclusive at both ends.
                if (systemdQo.getTimestart() != null && systemdQo.getTimeend() != null) {
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), systemdQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), systemdQo.getTimeend())));
                }
                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page = systemdRepository.findAll(specification, pageable);
        PageResult pageResult = null;
        List systemds = null;
        // When fewer rows match than fit on one page, every match is returned regardless of the
        // requested page: with size 10, page 1 and 7 matches, the paged content would be empty,
        // but this branch returns all 7.
        if (page.getTotalElements() < systemdQo.getSize()) {
             systemds = systemdRepository.findAll(specification, sort);
             pageResult = new PageResult(systemds, (int)page.getTotalElements(), systemdQo.getPage(), systemdQo.getSize());
        } else {
            systemds = page.getContent();
            pageResult = new PageResult(systemds, (int) page.getTotalElements(), systemdQo.getPage(), systemdQo.getSize());
        }
        return pageResult;
    }

    @Override
    public String delete(Long id) {
        // Any exception from the repository becomes the returned message, so callers treat null as
        // success.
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
        // Stops at the first failing id and returns its message; the result is null for an empty
        // list or when every delete succeeds.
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
    public Systemd creat(Systemd systemd) {
    	return systemdRepository.save(systemd);
    }

    @Override
    public String update(Systemd systemd) {
        String result = null;
        Systemd saved = systemdRepository.save(systemd);
        // The message is set only if save returns null; otherwise the method returns null.
        if (saved == null) {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }
}
