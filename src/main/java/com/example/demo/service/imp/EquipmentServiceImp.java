/*
 * Provides equipment lookup, paging, creation and deletion on top of the JPA repository. A query
 * object is turned into a Specification and run as a paged query; each returned equipment row is
 * then filled with model, categories and manufacturer from its product through ProductService.
 * Creation saves the equipment, writes a QR code image for its code and records that image through
 * EquipmentFileService, all in one transaction that is rolled back if any step fails. Sale rows
 * for an equipment are removed with plain SQL through JdbcTemplate rather than the repository.
 */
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
    public PageResult getEquipmentListByEquipmentQo(EquipmentQo equipmentQo) {
        // Newest first by eid; the fallback query below reuses this sort, so both branches return
        // rows in the same order.
        Sort sort =new Sort(Sort.Direction.DESC,"eid");
        // PageRequest pages start at zero, so page 0 with size 10 covers rows 1 to 10 of the
        // sorted result.
        Pageable pageable=new PageRequest(equipmentQo.getPage(),equipmentQo.getSize(),sort);
        Specification<Equipment> spec =new Specification<Equipment>() {
            @Override
            @Nullable
            public Predicate toPredicate(Root<Equipment> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Each filter that is set adds one predicate and all of them are ANDed at the end;
                // with no filters, cb.and of an empty array is true, so every equipment row
                // matches.
                List<Predicate> list =new ArrayList<Predicate>();
                // A list of eids becomes eid = a OR eid = b and so on; a null or empty list adds
                // no condition rather than matching nothing.
                if(equipmentQo.getEquips()!=null&&equipmentQo.getEquips().size()!=0){
                    List<Predicate> templist =new ArrayList<>();
                    for (Long i:equipmentQo.getEquips()
                         ) {
                        templist.add(cb.equal(root.get("eid").as(Long.class),i));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                if(equipmentQo.getPids()!=null&&equipmentQo.getPids().size()!=0){
                    List<Predicate> templist =new ArrayList<>();
                    for (Long i:equipmentQo.getPids()
                         ) {
                        templist.add(cb.equal(root.get("pid").as(Long.class),i));
                    }
                    list.add(cb.or(templist.toArray(new Predicate[templist.size()])));
                }
                // The single pid is ANDed with the pids group, so giving both returns only rows
                // whose pid is in the list and also equals this value.
                if(equipmentQo.getPid()!=null){
                    list.add(cb.equal(root.get("pid").as(Long.class),equipmentQo.getPid()));
                }
                if(equipmentQo.getCode()!=null){
                    list.add(cb.equal(root.get("code").as(String.class),equipmentQo.getCode()));
                }
                if(equipmentQo.getEid()!=null){
                    list.add(cb.equal(root.get("eid").as(Long.class),equipmentQo.getEid()));
                }
                Predicate[] p= new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        // This query also supplies the total count used by both branches below.
        Page page =equipmentRepository.findAll(spec,pageable);
        PageResult pageResult=null;
        List equipments=null;
        // fewer matches than one page: return all of them, sorted
        if(page.getTotalElements()<equipmentQo.getSize()) {
            // The page number is ignored here: with size 10, total 7 and page 2, the paged query
            // would be empty, but this returns all 7 rows.
            equipments = equipmentRepository.findAll(spec, sort);
            SetEquipmentProductInfo(equipments);
            pageResult=new PageResult(equipments,(int)page.getTotalElements(),equipmentQo.getPage(),equipmentQo.getSize());
        }
        else {
            equipments=page.getContent();
            SetEquipmentProductInfo(equipments);
            pageResult=new PageResult(equipments,(int)page.getTotalElements(),equipmentQo.getPage(),equipmentQo.getSize());
        }
        return pageResult;
    }

    @Override
    @Transactional
    public void delete(Long id) {
        try {
            // findById(...).get() throws when no row has this id; the catch only logs it, so the
            // caller gets no sign of the failure.
            equipmentRepository.delete(equipmentRepository.findById(id).get());
        } catch (Exception e) {
            logger.error("删除设备失败，没有此id: "+id);
        }
    }

    @Override
    public void deleteList(List<Long> list) {
        // Ids are deleted one at a time; a missing id is logged by delete and the loop goes on to
        // the next one.
        Iterator<Long> iterator=list.iterator();
        while (iterator.hasNext()){
            Long num=iterator.next();
            delete(num);
        }
    }

    @Override
    public Equipment get(Long rid) {
        // Returns null when no row has this eid; product fields are filled only when both the
        // equipment and its product are found.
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
    public Equipment creat(Equipment equipment) {
        Equipment result = null;
        try {
            // Saved first so that the returned entity supplies the eid the file record links to.
            result = equipmentRepository.save(equipment);
            // A random base name plus .jpg; the QR image encoding the equipment code is written to
            // the qrcode folder under the file base path.
            String fileName = FileUtil.getRandomFileName()+".jpg";
            QRCodeUtil.encode(result.getCode(), FileUtil.getFileBasePath() + FileUtil.getSeperator() + "qrcode"+ FileUtil.getSeperator()+fileName);
            EquipmentFile equipmentFile = new EquipmentFile();
            equipmentFile.setEid(result.getEid());
            equipmentFile.setFilename(fileName);
            equipmentFile.setCode(equipment.getCode());
            // An exception from the save, the image write or this record creation is handled by
            // the catch below.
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
    public String update(Equipment equipment) {
        String result=null;
        // A null result means success; a message comes back only when save returns null.
        Equipment saved=equipmentRepository.save(equipment);
        if(saved==null){
            result="更新设备失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public Integer getMaxcode() {
        return nativeQueryUtil.getMaxCode();
    }

    /**
     * Fills model, categories and manufacturer in place, with one product lookup per row; unlike
     * get, it does not copy the instruction, and rows whose product is not found are left
     * unchanged.
     */
    private void SetEquipmentProductInfo(List<Equipment> list){
        Iterator<Equipment> iterator=list.iterator();
        while (iterator.hasNext()){
            Equipment equipment=iterator.next();
            Product p=productService.get(equipment.getPid());
            if(p!=null){
                equipment.setModel(p.getModel());
                equipment.setCategories(p.getCategories());
                equipment.setManufacturer(p.getManufacturer());
            }
        }
    }

    @Override
    public void deleteEquipmentInSaleTableByEid(Long eid) {
        // The eid is bound as a parameter; the statement removes every i_sale row for this
        // equipment and goes around the JPA repository.
        String sql = "delete FROM i_sale WHERE eid = ?";
        jdbcTemplate.update(sql, eid);
    }

    @Override
    public Equipment getbyCode(String code) {
        return equipmentRepository.getByCode(code);
    }
}
