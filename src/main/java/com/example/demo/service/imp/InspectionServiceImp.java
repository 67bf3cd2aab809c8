/*
 * Provides paging, lookup, creation and deletion for inspection records through
 * InspectionRepository. The list query turns whichever InspectionQo fields are set into a
 * Specification, including an inclusive timestamp range, runs a paged query sorted newest first by
 * iid, and returns every match when there are fewer than one page of them. Other methods pass
 * straight through to the repository, and deletes log their failures instead of throwing.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Inspection;
import com.example.demo.model.InspectionQo;
import com.example.demo.repository.InspectionRepository;
import com.example.demo.service.InspectionService;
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
public class InspectionServiceImp implements InspectionService {
    @Autowired
    private InspectionRepository inspectionRepository;

    private static Logger logger= LoggerFactory.getLogger(InspectionServiceImp.class);
    @Override
    public PageResult getInspectionListByInspectionQo(InspectionQo inspectionQo) {
        // Newest inspections come first; the fallback query below keeps the same order.
        Sort sort =new Sort(Sort.Direction.DESC,"iid");
        Pageable pageable=new PageRequest(inspectionQo.getPage(),inspectionQo.getSize(),sort);
        Specification<Inspection>  spec =new Specification<Inspection>() {
            @Override
            @Nullable
            public Predicate toPredicate(Root<Inspection> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list =new ArrayList<Predicate>();

                if(inspectionQo.getIid()!=null){
                    list.add(cb.equal(root.get("iid").as(Long.class),inspectionQo.getIid()));
                }
                if(inspectionQo.getSeid()!=null){
                    list.add(cb.equal(root.get("seid").as(Long.class),inspectionQo.getSeid()));
                }
                // The range applies only when both ends are given; one bound alone is ignored.
                // Timestamps are compared as strings, inclusive at both ends, so the bounds only
                // work when they and the stored values share a format that sorts in time order.
                if(inspectionQo.getTimestart()!=null&&inspectionQo.getTimeend()!=null){
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class),inspectionQo.getTimestart()),cb.lessThanOrEqualTo(root.get("timestamp").as(String.class),inspectionQo.getTimeend())));
                }
                Predicate[] p= new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page =inspectionRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List inspections=null;
        // fewer matches than one page: return all of them, sorted
        if(page.getTotalElements()<inspectionQo.getSize()) {
            // The page number is dropped: with size 10 and 3 matches, any requested page returns
            // all 3 rows.
            inspections = inspectionRepository.findAll(spec, sort);
            pageResult=new PageResult(inspections,(int)page.getTotalElements(),inspectionQo.getPage(),inspectionQo.getSize());
        }
        else {
            inspections=page.getContent();
            pageResult=new PageResult(inspections,(int)page.getTotalElements(),inspectionQo.getPage(),inspectionQo.getSize());
        }
        return pageResult;
    }

    @Override
    public void delete(Long id) {
        try {
            // A missing id or another delete error is only logged, so callers see no failure.
            inspectionRepository.deleteById(id);
        }
        catch (Exception e){
            logger.error("删除巡检服务失败，没有此id"+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Each id is deleted separately; errors are logged and the loop continues.
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            delete(num);
        }
    }

    @Override
    public Inspection get(Long rid) {
        // Looks up by iid even though the parameter is named rid.
        return inspectionRepository.getByIid(rid);
    }

    @Override
    public Inspection creat(Inspection inspection) {
        return inspectionRepository.save(inspection);
    }

    @Override
    public String update(Inspection inspection) {
        String result=null;
        // A null result means success; a message is returned only when save gives back null.
        Inspection saved=inspectionRepository.save(inspection);
        if(saved==null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public List<Inspection> getBySeid(Long seid) {
        return inspectionRepository.getBySeid(seid);
    }
}
