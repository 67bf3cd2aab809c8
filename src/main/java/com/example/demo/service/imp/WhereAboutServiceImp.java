/*
 * Lists, reads, creates, updates and deletes WhereAbout records through WhereAboutRepository. The
 * paged query first resolves an optional staff name to a sid via UserService. It then builds a JPA
 * Specification from the query object's position, sid, time range and sid list. It uses the same
 * small-result fallback as the other listing services. Deletes log failures and return nothing,
 * and deleteList attempts every id.
 */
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
    public PageResult getWhereAboutListByWhereAboutQo(WhereAboutQo whereAboutQo) {

        // The name is resolved before the Specification is built because the filter reads sid from
        // this same query object; setSid overwrites any sid the caller passed.
        if (whereAboutQo.getSname() != null) {
            User u = userService.getUser(whereAboutQo.getSname());
            if (u != null) {
                whereAboutQo.setSid(u.getSid());
            } else {
                // unknown name: no records can match
                return new PageResult(new ArrayList<>(), 0, whereAboutQo.getPage(), whereAboutQo.getSize());
            }
        }

        Sort sort = new Sort(Sort.Direction.DESC, "whid");
        Pageable pageable = new PageRequest(whereAboutQo.getPage(), whereAboutQo.getSize(), sort);
        Specification<WhereAbout> specification = new Specification<WhereAbout>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<WhereAbout> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<>();
                if (whereAboutQo.getPosition() != null) {
                    // Position is a substring match, so % or _ in the input act as LIKE wildcards.
                    list.add(cb.like(root.get("position").as(String.class), "%" + whereAboutQo.getPosition() + "%"));
                }

                // This equality and the sid-list OR group below are ANDed, so both must hold: sid
                // 5 with sids [3, 4] matches nothing.
                if (whereAboutQo.getSid() != null) {
                    list.add(cb.equal(root.get("sid").as(Long.class), whereAboutQo.getSid()));
                }
                // Applied only when both bounds are set; timestamp is compared as a string and
                // both ends are inclusive.
                if (whereAboutQo.getTimestart() != null && whereAboutQo.getTimeend() != null) {
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class),
                            whereAboutQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), whereAboutQo.getTimeend())));
                }

                // Each listed sid becomes an equality, and they are ORed into a single filter; a
                // null or empty list adds no filter.
                if (whereAboutQo.getSids() != null && whereAboutQo.getSids().size() != 0) {
                    List<Predicate> templist = new ArrayList<>();
                    for (Long sid : whereAboutQo.getSids()) {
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
        List whereAbouts = null;
        // When fewer rows match than the page size, all matches are returned unpaged: with size
        // 20, page 2 and 5 matches, all 5 come back instead of an empty page.
        if (page.getTotalElements() < whereAboutQo.getSize()) {
            whereAbouts = whereAboutRepository.findAll(specification, sort);
            pageResult = new PageResult(whereAbouts, (int) page.getTotalElements(), whereAboutQo.getPage(), whereAboutQo.getSize());
        } else {
            whereAbouts = page.getContent();
            pageResult = new PageResult(whereAbouts, (int) page.getTotalElements(), whereAboutQo.getPage(), whereAboutQo.getSize());
        }
        return pageResult;
    }

    @Override
    public void delete(Long id) {
        // Failures are only logged, so the caller cannot tell whether the record existed or was
        // removed.
        try {
            whereAboutRepository.deleteById(id);
        } catch (Exception e) {
            logger.error("删除踪迹失败，没有此id " + id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Unlike the Systemd version, this does not stop at a failed id; each id is attempted
        // because delete swallows its own errors.
        for (Long id : list) {
            delete(id);
        }
    }

    @Override
    public WhereAbout get(Long rid) {
        return whereAboutRepository.getByWhid(rid);
    }

    @Override
    public WhereAbout creat(WhereAbout whereAbout) {
        return whereAboutRepository.save(whereAbout);
    }

    @Override
    public String update(WhereAbout whereAbout) {
        String result = null;
        WhereAbout saved = whereAboutRepository.save(whereAbout);
        // A null from save is the only failure case reported; otherwise null is returned.
        if (saved == null) {
            result = "更新签到记录失败，数据库更新错误";
        }
        return result;
    }
}
