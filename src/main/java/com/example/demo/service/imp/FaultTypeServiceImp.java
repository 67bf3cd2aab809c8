/*
 * Provides create, read, update and delete for fault types, each delegating directly to
 * FaultTypeRepository, with delete failures logged rather than thrown.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.FaultType;
import com.example.demo.repository.FaultTypeRepository;
import com.example.demo.service.FaultTypeService;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaultTypeServiceImp implements FaultTypeService {
    @Autowired
    private FaultTypeRepository faultTypeRepository;

    private static Logger logger= LoggerFactory.getLogger(FaultTypeServiceImp.class);
    @Override
    public void delete(Long id) {
        try {
            // An exception from this call, such as for an unknown id, is caught and logged, so the
            // caller gets no result either way.
            faultTypeRepository.deleteById(id);
        }
        catch (Exception e){
            logger.error("删除故障类型失败，没有此id "+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Ids are deleted in list order, and a failing id does not stop the remaining ones.
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            delete(num);
        }
    }

    @Override
    public FaultType get(Long fid) {
        return faultTypeRepository.findByFtid(fid);
    }

    @Override
    public FaultType creat(FaultType faultType) {
        return faultTypeRepository.save(faultType);
    }

    @Override
    public String update(FaultType faultType) {
        // The caller reads null as success and a message as failure.
        String result=null;
        FaultType saved=faultTypeRepository.save(faultType);
        if(saved==null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }
}
