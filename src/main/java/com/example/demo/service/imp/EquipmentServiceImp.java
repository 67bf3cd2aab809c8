package com.example.demo.service.imp;

import com.example.demo.entity.Equipment;
import com.example.demo.entity.EquipmentFile;
import com.example.demo.entity.Product;
import com.example.demo.model.EquipmentQo;
import com.example.demo.repository.EquipmentRepository;
import com.example.demo.service.EquipmentFileService;
import com.example.demo.service.EquipmentService;
import com.example.demo.service.ProductService;
import com.example.demo.util.FileUtil;
import com.example.demo.util.NativeQueryUtil;
import com.example.demo.util.PageResult;
import com.example.demo.util.QRCodeUtil;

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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class EquipmentServiceImp implements EquipmentService {
    @Autowired
    private NativeQueryUtil nativeQueryUtil;
    @Autowired
    private EquipmentRepository equipmentRepository;
    @Autowired
    private ProductService productService;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private EquipmentFileService equipmentFileService;

    private static Logger logger= LoggerFactory.getLogger(EquipmentServiceImp.class);
    @Override
    public PageResult getEquipmentListByEquipmentQo(EquipmentQo registerQo) {
        Sort sort =new Sort(Sort.Direction.DESC,"eid");
        Pageable pageable=new PageRequest(registerQo.getPage(),registerQo.getSize(),sort);
        Specification<Equipment> spec =new Specification<Equipment>() {
            @Override
            @Nullable
            public Predicate toPredicate(Root<Equipment> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list =new ArrayList<Predicate>();
                if(registerQo.getEquips()!=null&&registerQo.getEquips().size()!=0){
                    List<Predicate> templist =new ArrayList<>();
                    for (Long i:registerQo.getEquips()
                         ) {
                        templist.add(cb.equal(root.get("eid").as(Long.class),i));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                if(registerQo.getPids()!=null&&registerQo.getPids().size()!=0){
                    List<Predicate> templist =new ArrayList<>();
                    for (Long i:registerQo.getPids()
                         ) {
                        templist.add(cb.equal(root.get("pid").as(Long.class),i));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                if(registerQo.getPid()!=null){
                    list.add(cb.equal(root.get("pid").as(Long.class),registerQo.getPid()));
                }
                if(registerQo.getCode()!=null){
                    list.add(cb.equal(root.get("code").as(String.class),registerQo.getCode()));
                }
                if(registerQo.getEid()!=null){
                    list.add(cb.equal(root.get("eid").as(Long.class),registerQo.getEid()));
                }
                Predicate[] p= new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page =equipmentRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List users=null;
        // fewer matches than one page: return all of them, sorted
        if(page.getTotalElements()<registerQo.getSize()) {
            users = equipmentRepository.findAll(spec, sort);
            SetEquipmentProductInfo(users);
            pageResult=new PageResult(users,(int)page.getTotalElements(),registerQo.getPage(),registerQo.getSize());
        }
        else {
            users=page.getContent();
            SetEquipmentProductInfo(users);
            pageResult=new PageResult(users,(int)page.getTotalElements(),registerQo.getPage(),registerQo.getSize());
        }
        return pageResult;
    }

    @Override
    @Transactional
    public void delete(Long id) {
        try {
            equipmentRepository.delete(equipmentRepository.findById(id).get());
        } catch (Exception e) {
            logger.error("删除设备失败，没有此id: "+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            delete(num);
        }
    }

    @Override
    public Equipment get(Long rid) {
        Equipment e=equipmentRepository.getByEid(rid);
        if(e!=null){
            Product p=productService.get(e.getPid());
            if(p!=null){
                e.setModel(p.getModel());
                e.setCategories(p.getCategories());
                e.setManufacturer(p.getManufacturer());
                e.setInstruction(p.getInstruction());
            }
        }
        return e;
    }

    @Override
    @Transactional
    public Equipment creat(Equipment register) {
        Equipment result = null;
        try {
            result = equipmentRepository.save(register);
            String fileName = FileUtil.getRandomFileName()+".jpg";
            QRCodeUtil.encode(result.getCode(), FileUtil.getFileBasePath() + FileUtil.getSeperator() + "qrcode"+ FileUtil.getSeperator()+fileName);
            EquipmentFile equipmentFile = new EquipmentFile();
            equipmentFile.setEid(result.getEid());
            equipmentFile.setFilename(fileName);
            equipmentFile.setCode(register.getCode());
            equipmentFileService.creat(equipmentFile);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            //二维码或设备文件没有建成：设备也不留
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return null;
        }
    }

    @Override
    public String update(Equipment register) {
        String result=null;
        Equipment saved=equipmentRepository.save(register);
        if(saved==null){
            result="更新设备失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public Integer getMaxcode() {
        return nativeQueryUtil.getMaxCode();
    }

    private void SetEquipmentProductInfo(List<Equipment> list){
        Iterator<Equipment> iterator=list.iterator();
        while (iterator.hasNext()){
            Equipment register=iterator.next();
            Product p=productService.get(register.getPid());
            if(p!=null){
                register.setModel(p.getModel());
                register.setCategories(p.getCategories());
                register.setManufacturer(p.getManufacturer());
            }
        }
    }

    @Override
    public void deleteEquipmentInSaleTableByEid(Long eid) {
        String sql = "delete FROM i_sale WHERE eid = ?";
        jdbcTemplate.update(sql, eid);
    }

    @Override
    public Equipment getbyCode(String code) {
        return equipmentRepository.getByCode(code);
    }
}
