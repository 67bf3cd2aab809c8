/*
 * Serves repair records from RepairRepository: a filtered search ordered by descending rid, lookup
 * by rid, create, update, and hard delete of one id or a list of ids. The search turns each
 * non-null RepairQo field into a JPA predicate and ANDs them. It then runs the Specification once
 * paged and, when every match fits in one page, once more unpaged. Delete catches and logs any
 * exception instead of rethrowing it, and deleteList relies on that to carry on past bad ids.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Repair;
import com.example.demo.model.RepairQo;
import com.example.demo.repository.RepairRepository;
import com.example.demo.service.RepairService;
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
public class RepairServiceImp implements RepairService {
    @Autowired
    private RepairRepository repairRepository;
    /**
     * Used only by delete to report ids that could not be removed.
     */
    private static Logger logger = LoggerFactory.getLogger(RepairServiceImp.class);

    @Override
    public PageResult getRepairListByRepairQo(RepairQo repairQo) {
        // Highest rid first; the same Sort also orders the unpaged query below.
        Sort sort = new Sort(Sort.Direction.DESC, "rid");
        // Page indexes are zero-based; a negative page or a size below 1 makes the constructor
        // throw.
        Pageable pageable = new PageRequest(repairQo.getPage(), repairQo.getSize(), sort);
        Specification<Repair> spec = new Specification<Repair>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Repair> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Predicates are ANDed; with no filters set, the empty conjunction matches every
                // repair.
                List<Predicate> list = new ArrayList<Predicate>();
                if (repairQo.getCid() != null) {
                    // cid and rid match exactly.
                    list.add(cb.equal(root.get("cid").as(Long.class), repairQo.getCid()));
                }
                if (repairQo.getRid() != null) {
                    list.add(cb.equal(root.get("rid").as(Long.class), repairQo.getRid()));
                }
                if (repairQo.getEid() != null) {
                    // eid is compared as text with substring matching, so eid 12 also matches 112
                    // and 123.
                    list.add(cb.like(root.get("eid").as(String.class), "%" + repairQo.getEid() + "%"));
                }
                if (repairQo.getJieduan() != null) {
                    // jieduan matches exactly as a number.
                    list.add(cb.equal(root.get("jieduan").as(Long.class), repairQo.getJieduan()));
                }


                //如果传入了时间起始和结束日期，那么根据这两个日期判断
                if (repairQo.getTimestart() != null && repairQo.getTimeend() != null) {
                    // Both ends are inclusive and apply to the single timestamp column; one bound
                    // alone adds no filter. The comparison is on strings, so the stored text order
                    // decides the result.
                    list.add(cb.and(
                            cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), repairQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), repairQo.getTimeend())
                    ));
                }

                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = repairRepository.findAll(spec,pageable);
        PageResult pageResult = null;
        List repairs = null;
        // With size 20 and 5 matches, the unpaged query returns all 5 whatever page index was
        // requested; otherwise the requested page's content is used.
        if (page.getTotalElements() < repairQo.getSize()) {
            repairs = repairRepository.findAll(spec, sort);
            // The long total is narrowed to int for PageResult.
            pageResult = new PageResult(repairs,(int)page.getTotalElements(),repairQo.getPage(),repairQo.getSize());
        } else {
            repairs = page.getContent();

            pageResult = new PageResult(repairs,(int)page.getTotalElements(),repairQo.getPage(),repairQo.getSize());
        }
        return pageResult;
    }


    @Override
    public void delete(Long id)  {
        try {
            // Hard delete; an absent id or any other repository exception is logged with the id
            // and swallowed.
            repairRepository.deleteById(id);
        }
        catch (Exception e){
            logger.error("删除设备失败，没有此id: " + id);
        }
    }


    @Override
    public void deleteList(List<Long> list) {
        // A failing id is only logged, so the remaining ids are still deleted.
        for (Long id : list) {
            delete(id);
        }
    }



    @Override
    public Repair get(Long rid){
        return repairRepository.getByRid(rid);
    }

    @Override
    public Repair creat(Repair repair)  {
        return repairRepository.save(repair);
    }

    @Override
    public String update(Repair repair)  {
        String result = null;
        Repair saved = repairRepository.save(repair);
        if (saved == null) {
            // null means success; a message is returned only when save yields null.
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }


}
