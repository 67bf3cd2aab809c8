/*
 * Serves maintenance records kept through MaintenanceRepository: a filtered, id-descending page
 * query, lookups by mid and seid, saves, and deletes that log an error rather than throw. The list
 * query builds a JPA Specification from whichever MaintenanceQo fields are set and runs it paged.
 * When the total match count is below the page size, it runs the same Specification again unpaged
 * so that every match is returned. update reports failure as a message string and returns null on
 * success, while delete and deleteList report nothing to the caller.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Maintenance;
import com.example.demo.model.MaintenanceQo;
import com.example.demo.repository.MaintenanceRepository;
import com.example.demo.service.MaintenanceService;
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

// 设备维修
@Service
public class MaintenanceServiceImp implements MaintenanceService {

    @Autowired
    private MaintenanceRepository maintenanceRepository;

    private static Logger logger = LoggerFactory.getLogger(MaintenanceServiceImp.class);

    /**
     * Both branches wrap the rows with the paged query's total count and the requested page and
     * size. For example, with size 10 and 4 matches the first branch is taken and all 4 rows come
     * back even when page is 2, where the paged content alone would be empty.
     */
    @Override
    public PageResult getMaintenanceListByMaintenanceQo(MaintenanceQo maintenanceQo) {
            //为排序设置变量
        Sort sort = new Sort(Sort.Direction.DESC, "mid");


            //用于分页设置变量page,Sort为排序方式
        Pageable pageable = new PageRequest(maintenanceQo.getPage(),maintenanceQo.getSize(), sort);

            //Specification为查询条件设置参数变量的集合

        Specification<Maintenance > spec = new Specification<Maintenance >() {

            @Override
            @Nullable
            public Predicate toPredicate( Root<Maintenance> root, CriteriaQuery<?> query, CriteriaBuilder cb) {

                    //List集合用于存储查询条件
                List<Predicate> list = new ArrayList<>();


                // Each filter is added only when its field is non-null, and all collected
                // predicates are ANDed, so a MaintenanceQo with no filters set matches every row.
                if(maintenanceQo.getMid() != null) {
                        //cb.equal表示判断值是否等于predicate的某个值
                    list.add(cb.equal(root.get("mid").as(Long.class), maintenanceQo.getMid()));
                }
                if(maintenanceQo.getSeid() != null) {
                    list.add(cb.equal(root.get("seid").as(Long.class), maintenanceQo.getSeid()));
                }
                // The time window applies only when both ends are given and is inclusive.
                // timestamp is compared as a string, so the bounds must share its text format for
                // the ordering to hold; for example, "2" sorts after "10".
                if(maintenanceQo.getTimestart() != null && maintenanceQo.getTimeend() != null){
                    list.add(cb.and(cb.greaterThanOrEqualTo(root.get("timestamp").as(String.class), maintenanceQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timestamp").as(String.class),maintenanceQo.getTimeend())));
                }

                Predicate[] p = new Predicate[list.size()];
                // cb.and over an empty array yields an always-true conjunction, which is what
                // makes the no-filter case return everything.
                return cb.and(list.toArray(p));
            }

        };

        //分页查询,使用根据id分页方法
        Page page = maintenanceRepository.findAll(spec, pageable);
        PageResult pageResult = null;
        List maintenances = null;
        if(page.getTotalElements() < maintenanceQo.getSize()){//查询到的个数小于最大，
            maintenances= maintenanceRepository.findAll(spec,sort);
            pageResult = new PageResult(maintenances,(int)page.getTotalElements(),maintenanceQo.getPage(),maintenanceQo.getSize());
        }else{
            maintenances= page.getContent();
            pageResult = new PageResult(maintenances,(int)page.getTotalElements(),maintenanceQo.getPage(),maintenanceQo.getSize());
       }
        return pageResult;
    }

    @Override
    public void delete(Long id) {
        // A failing delete, such as one for an unknown id, is only logged, so the caller cannot
        // tell it apart from success.
        try{
            maintenanceRepository.deleteById(id);
        }catch (Exception e){
            logger.error("删除维修服务失败，没有此id"+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Ids are deleted one at a time through delete, so a bad id is logged and the loop moves
        // on to the remaining ids.
        for (Iterator<Long> iterator = list.iterator(); iterator.hasNext();) {//判断是否有下一个值
            Long num = iterator.next();
            delete(num);
        }
    }

    @Override
    public Maintenance get(Long rid) {

        return  maintenanceRepository.getByMid(rid);
    }

    @Override
    public Maintenance creat(Maintenance maintenance) {
        Maintenance u=maintenanceRepository.save(maintenance);
        return u;
    }

    @Override
    public String update(Maintenance maintenance) {
        // Null is returned on success, and the message only when save hands back null.
        String result = null;
        Maintenance u2 = maintenanceRepository.save(maintenance);
        if(u2==null)
        {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public void creatMains(List<Maintenance> list) {
            //遍历添加list的值
        for(int j = 0;j<list.size() ;j++){
            // Each entry is saved separately through creat, and the saved copies are not returned
            // to the caller.
            creat(list.get(j));
        }
    }

    @Override
    public List<Maintenance> getBySeid(Long seid){
        return maintenanceRepository.getBySeid(seid);
    }
}
