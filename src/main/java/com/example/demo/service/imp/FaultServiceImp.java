/*
 * Provides paging, lookup, creation and deletion for fault records through FaultRepository. The
 * list query builds a Specification from whichever FaultQo fields are set, runs a paged query
 * sorted newest first by fid, and returns every match when there are fewer than one page of them.
 * Single-field lookups and saves go straight to the repository. Deletes log their failures instead
 * of throwing.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Fault;
import com.example.demo.model.FaultQo;
import com.example.demo.repository.FaultRepository;
import com.example.demo.service.FaultService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
import java.util.Iterator;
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
public class FaultServiceImp implements FaultService {
    @Autowired
    private FaultRepository faultRepository;

    private static Logger logger= LoggerFactory.getLogger(FaultServiceImp.class);
    @Override
    public PageResult getFaultListByFaultQo(FaultQo faultQo) {
        // Descending fid puts the newest faults first, and the fallback query below uses the same
        // order.
        Sort sort =new Sort(Sort.Direction.DESC,"fid");
        Pageable pageable=new PageRequest(faultQo.getPage(),faultQo.getSize(),sort);
        Specification<Fault>  spec =new Specification<Fault>() {
            @Override
            @Nullable
            public Predicate toPredicate(Root<Fault> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Only non-null fields add a condition, joined with AND; when none are set, the
                // empty conjunction is true and every fault matches.
                List<Predicate> list =new ArrayList<Predicate>();
                if(faultQo.getFid()!=null){
                    list.add(cb.equal(root.get("fid").as(Long.class),faultQo.getFid()));
                }
                if(faultQo.getRid()!=null){
                    list.add(cb.equal(root.get("rid").as(Long.class),faultQo.getRid()));
                }
                if(faultQo.getEid()!=null){
                    list.add(cb.equal(root.get("eid").as(Long.class),faultQo.getEid()));
                }

                if(faultQo.getServiceType()!=null){
                    // The entity attribute is named servicetype, without camel case, while the
                    // query object calls it ServiceType.
                    list.add(cb.equal(root.get("servicetype").as(Long.class),faultQo.getServiceType()));
                }
                Predicate[] p= new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page =faultRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List faults=null;
        // fewer matches than one page: return all of them, sorted
        if(page.getTotalElements()<faultQo.getSize()) {
            // Ignores the requested page: with size 20, total 5 and page 1, the caller still gets
            // all 5 faults.
            faults = faultRepository.findAll(spec, sort);
            pageResult=new PageResult(faults,(int)page.getTotalElements(),faultQo.getPage(),faultQo.getSize());
        }
        else {
            faults=page.getContent();
            pageResult=new PageResult(faults,(int)page.getTotalElements(),faultQo.getPage(),faultQo.getSize());
        }
        return pageResult;
    }

    @Override
    public void delete(Long id) {
        try {
            // An exception here, for example when no fault has this id, is only logged, so callers
            // cannot tell a failed delete from a successful one.
            faultRepository.deleteById(id);
        }
        catch (Exception e){
            logger.error("删除故障信息失败，没有此id "+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Each id is deleted on its own; a failure is logged and the rest of the list is still
        // processed.
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            delete(num);
        }
    }

    @Override
    public Fault get(Long fid) {
        return faultRepository.getByFid(fid);
    }

    @Override
    public List<Fault> getbyService_type(Long Service_type) {
        return faultRepository.getByServicetype(Service_type);
    }

    @Override
    public List<Fault> getbyrid(Long rid) {
        return faultRepository.getByRid(rid);
    }

    @Override
    public Fault getByServiceTypeAndRid(Long stype, Long rid) {
        // Returns a single Fault for the service type and rid pair, unlike the list-returning
        // lookups by one field.
        return faultRepository.getByServicetypeAndRid(stype, rid);
    }

    @Override
    public Fault creat(Fault fault) {
        return faultRepository.save(fault);
    }

    @Override
    public String update(Fault fault) {
        String result=null;
        Fault saved=faultRepository.save(fault);
        // Null means the save succeeded; a message is returned only when save gives back null.
        if(saved==null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public List<Fault> getbyEid(Long eid) {
        return  faultRepository.getByEid(eid);
    }
}
