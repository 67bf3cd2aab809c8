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
    private static Logger logger = LoggerFactory.getLogger(RepairServiceImp.class);

    @Override
    public PageResult getRepairListByRepairQo(RepairQo orderQo) {
        Sort sort = new Sort(Sort.Direction.DESC, "rid");
        Pageable pageable = new PageRequest(orderQo.getPage(), orderQo.getSize(), sort);
        Specification<Repair> spec = new Specification<Repair>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Repair> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<Predicate>();
                if (orderQo.getCid() != null) {
                    list.add(cb.equal(root.get("cid").as(Long.class), orderQo.getCid()));
                }
                if (orderQo.getRid() != null) {
                    list.add(cb.equal(root.get("rid").as(Long.class), orderQo.getRid()));
                }
                if (orderQo.getEid() != null) {
                    list.add(cb.like(root.get("eid").as(String.class), "%" + orderQo.getEid() + "%"));
                }
                if (orderQo.getJieduan() != null) {
                    list.add(cb.equal(root.get("jieduan").as(Long.class), orderQo.getJieduan()));
                }


                //如果传入了时间起始和结束日期，那么根据这两个日期判断
                if (orderQo.getTimestart() != null && orderQo.getTimeend() != null) {
                    list.add(cb.and(
                            cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), orderQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class), orderQo.getTimeend())
                    ));
                }

                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = repairRepository.findAll(spec,pageable);
        PageResult pageResult = null;
        List users = null;
        if (page.getTotalElements() < orderQo.getSize()) {
            users = repairRepository.findAll(spec, sort);
            pageResult = new PageResult(users,(int)page.getTotalElements(),orderQo.getPage(),orderQo.getSize());
        } else {
            users = page.getContent();

            pageResult = new PageResult(users,(int)page.getTotalElements(),orderQo.getPage(),orderQo.getSize());
        }
        return pageResult;
    }


    @Override
    public void delete(Long id)  {
        try {
            repairRepository.deleteById(id);
        }
        catch (Exception e){
            logger.error("删除设备失败，没有此id: " + id);
        }
    }


    @Override
    public void deleteList(List<Long> list) {
        for (Long id : list) {
            delete(id);
        }
    }



    @Override
    public Repair get(Long rid){
        return repairRepository.getByRid(rid);
    }

    @Override
    public Repair creat(Repair register)  {
        return repairRepository.save(register);
    }

    @Override
    public String update(Repair register)  {
        String result = null;
        Repair saved = repairRepository.save(register);
        if (saved == null) {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }


}
