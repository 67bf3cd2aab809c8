/*
 * Serves records of the entity com.example.demo.entity.Service from ServiceRepository: a filtered
 * search ordered by descending seid, lookups by seid and by oid, create, update, and hard delete
 * of one id or a list of ids. The search builds one JPA Specification from ServiceQo. In it,
 * single-value fields match exactly and the list fields jieduans, sids and oids each add one OR
 * group, and all groups are ANDed together. Results are paged, or refetched unpaged when all
 * matches fit in one page. Delete is transactional and logs failures rather than rethrowing them.
 */
package com.example.demo.service.imp;

import com.example.demo.model.ServiceQo;
import com.example.demo.repository.ServiceRepository;
import com.example.demo.service.ServiceService;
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
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceServiceImp implements ServiceService {
    @Autowired
    private ServiceRepository serviceRepository;
    /**
     * Used only by delete to report ids that could not be removed.
     */
    private static Logger logger = LoggerFactory.getLogger(ServiceServiceImp.class);

    @Override
    public PageResult getServiceListByServiceQo(ServiceQo serviceQo) {
        // Highest seid first; the same Sort also orders the unpaged query below.
        Sort sort = new Sort(Sort.Direction.DESC, "seid");
        Pageable pageable = new PageRequest(serviceQo.getPage(), serviceQo.getSize(), sort);
        // The entity type is written fully qualified because the simple name Service already
        // refers to Spring's stereotype annotation imported above.
        Specification<com.example.demo.entity.Service> spec = new Specification<com.example.demo.entity.Service>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<com.example.demo.entity.Service> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Every term is ANDed; with no filters set, the empty conjunction matches every
                // service.
                List<Predicate> list = new ArrayList<Predicate>();
                if (serviceQo.getSeid() != null) {
                    list.add(cb.equal(root.get("seid").as(Long.class), serviceQo.getSeid()));
                }
                if (serviceQo.getOid() != null) {
                    list.add(cb.equal(root.get("oid").as(Long.class), serviceQo.getOid()));
                }
                if (serviceQo.getSid() != null) {
                    list.add(cb.equal(root.get("sid").as(Long.class), serviceQo.getSid()));
                }
                if (serviceQo.getService_type() != null) {
                    // service_type matches exactly as a number.
                    list.add(cb.equal(root.get("service_type").as(Long.class), serviceQo.getService_type()));
                }
                if (serviceQo.getJieduan() != null) {
                    list.add(cb.equal(root.get("jieduan").as(Long.class), serviceQo.getJieduan()));
                }
                // match any of the given stages
                if (serviceQo.getJieduans() != null && serviceQo.getJieduans().size()!=0) {
                    List<Predicate> templist = new ArrayList<Predicate>();
                    for (Long jieduan:serviceQo.getJieduans())
                    {
                        templist.add(cb.equal(root.get("jieduan").as(Long.class), jieduan));
                    }
                    // jieduans [1,3] yields jieduan=1 OR jieduan=3 as one term of the outer AND;
                    // together with a single jieduan of 1 it matches only stage 1, and with
                    // jieduan 2 it matches nothing.
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }


                //如果传入了时间起始和结束日期，那么根据这两个日期判断
                if (serviceQo.getTimestart() != null && serviceQo.getTimeend() != null) {
                    // Both bounds are inclusive and apply to expect_time; one bound alone adds no
                    // filter, and values are compared as strings.
                    list.add(cb.and(
                            cb.greaterThanOrEqualTo(root.get("expect_time").as(String.class), serviceQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("expect_time").as(String.class), serviceQo.getTimeend())
                    ));
                }

                // The size check matters: an OR over zero predicates is false in JPA and would
                // match nothing, so an empty list is treated as no filter.
                if (serviceQo.getSids() != null && serviceQo.getSids().size()!=0) {
                    List<Predicate> templist = new ArrayList<Predicate>();
                    for (Long sid:serviceQo.getSids())
                    {
                        templist.add(cb.equal(root.get("sid").as(Long.class), sid));
                    }
                    // sid and sids both apply when both are set: sid 5 with sids [3,5] matches sid
                    // 5 only, and sid 5 with sids [3,4] matches nothing.
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }

                if (serviceQo.getOids() != null && serviceQo.getOids().size()!=0) {
                    List<Predicate> templist = new ArrayList<Predicate>();
                    for (Long oid:serviceQo.getOids())
                    {
                        templist.add(cb.equal(root.get("oid").as(Long.class), oid));
                    }
                    // oids works like sids and is ANDed with any single oid filter.
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = serviceRepository.findAll(spec,pageable);
        PageResult pageResult = null;
        List services = null;
        // When there are fewer matches than the page size, all of them are fetched unpaged, so any
        // page index shows them.
        if (page.getTotalElements() < serviceQo.getSize()) {
            services = serviceRepository.findAll(spec, sort);
            pageResult = new PageResult(services,(int)page.getTotalElements(),serviceQo.getPage(),serviceQo.getSize());
        } else {
            services = page.getContent();

            // The long total is narrowed to int for PageResult.
            pageResult = new PageResult(services,(int)page.getTotalElements(),serviceQo.getPage(),serviceQo.getSize());
        }
        return pageResult;
    }


    /**
     * With Spring's proxy-based transactions, only calls coming through the proxy get this
     * transaction; deleteList calls delete directly on this instance.
     */
    @Override
    @Transactional
    public void delete(Long id)  {

        try {

            // Hard delete; an exception for an absent id or any other failure is caught and logged
            // with the id, so nothing reaches the caller.
            serviceRepository.deleteById(id);

        }
        catch (Exception e){
            logger.error("删除服务失败，没有此id" + id);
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
    public com.example.demo.entity.Service get(Long rid){
        return serviceRepository.getBySeid(rid);
    }

    @Override
    public List<com.example.demo.entity.Service> getByOid(Long oid){
        // Returns every service with that oid, as a list rather than a single record.
        return serviceRepository.getByOid(oid);
    }

    @Override
    public com.example.demo.entity.Service creat(com.example.demo.entity.Service service)  {
        return serviceRepository.save(service);
    }

    @Override
    public String update(com.example.demo.entity.Service service)  {
        String result = null;
        com.example.demo.entity.Service saved = serviceRepository.save(service);
        if (saved == null) {
            // null means success; a message is returned only when save yields null.
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }


}
