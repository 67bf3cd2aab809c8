/*
 * Implements complaint storage over ComplaintRepository using Spring Data JPA. The listing builds
 * a Criteria specification from whichever ComplaintQo filters are set and runs it paged. When the
 * match count is below the page size, it falls back to an unpaged sorted query. Deletes catch and
 * log failures, so a bulk delete keeps going past bad ids. Update reports failure as a message and
 * success as null.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Complaint;
import com.example.demo.model.ComplaintQo;
import com.example.demo.repository.ComplaintRepository;
import com.example.demo.service.ComplaintService;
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
public class ComplaintServiceImp implements ComplaintService {
    @Autowired
    private ComplaintRepository complaintRepository;

    private static Logger logger = LoggerFactory.getLogger(InspectionServiceImp.class);
    @Override
    public PageResult getComplaintListByComplaintQo(ComplaintQo complaintQo) {
        // Results are newest first, ordered by wid descending; the paged query and the unpaged
        // fallback below both use this order.
        Sort sort = new Sort(Sort.Direction.DESC, "wid");
        // getPage goes straight into PageRequest, so it is a zero-based page index.
        Pageable pageable = new PageRequest(complaintQo.getPage(), complaintQo.getSize(), sort);

        Specification<Complaint> spec = new Specification<Complaint>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Complaint> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list=new ArrayList<>();
                // Each filter is added only when its field is set. With no filters set, the empty
                // conjunction built below matches every complaint.
                if(complaintQo.getSeid()!=null){
                    list.add(cb.equal(root.get("seid").as(Long.class), complaintQo.getSeid()));
                }
                if(complaintQo.getWid()!=null){
                    list.add(cb.equal(root.get("wid").as(Long.class), complaintQo.getWid()));
                }
                // The time range applies only when both ends are given. It compares timestamp as a
                // string, so the bounds must use the stored format for string order to follow time
                // order.
                if(complaintQo.getTimestart() != null && complaintQo.getTimeend() != null){
                    list.add(cb.and(
                            cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), complaintQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), complaintQo.getTimeend())
                    ));
                }

                Predicate[] p=new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page<Complaint> page = complaintRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List<Complaint> complaints = null;
        // When fewer rows match than one page holds, all matches are returned whatever the page
        // index. Example: size 10, 7 matches, page 1; the paged query holds nothing, but this
        // branch returns all 7 with total 7.
        if(page.getTotalElements() < complaintQo.getSize()){
            complaints = complaintRepository.findAll(spec, sort);
            pageResult=new PageResult(complaints,(int) page.getTotalElements(),complaintQo.getPage(),complaintQo.getSize());
        }else {
            complaints = page.getContent();
            pageResult=new PageResult(complaints,(int) page.getTotalElements(),complaintQo.getPage(),complaintQo.getSize());
        }

        return pageResult;
    }

    @Override
    public void delete(Long id) {
        try {
            complaintRepository.deleteById(id);
        }catch (Exception e){
            // A failed delete is only logged; the caller gets no signal that nothing was removed.
            logger.error("删除失败，没有此id"+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Each id goes through delete, so a failing id is logged and the loop continues with the
        // rest.
        for(Long num:list){
            delete(num);
        }
    }

    @Override
    public Complaint get(Long rid) {
        // The argument is matched against wid, the same key the listing sorts on.
        return complaintRepository.getByWid(rid);
    }

    @Override
    public Complaint creat(Complaint complaint) {
        return complaintRepository.save(complaint);
    }

    @Override
    public String update(Complaint complaint) {
        // Returns null on success; only a null from save yields the error message.
        String result = null;
        Complaint u2 = complaintRepository.save(complaint);
        if(u2 == null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public List<Complaint> getBySeid(Long seid) {
        return complaintRepository.getBySeid(seid);
    }
}
