/*
 * Manages equipment QR code records through EquipmentFileRepository. On delete it also removes the
 * matching image file under the qrcode directory. Lookup by code takes the first of possibly
 * several matches, and deletion is keyed by equipment id, not record id.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.EquipmentFile;
import com.example.demo.repository.EquipmentFileRepository;
import com.example.demo.service.EquipmentFileService;
import com.example.demo.util.FileUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EquipmentFileServiceImp implements EquipmentFileService {
    @Autowired
    private EquipmentFileRepository equipmentFileRepository;
    private static Logger logger= LoggerFactory.getLogger(EquipmentFileServiceImp.class);

    @Override
    public EquipmentFile getByEid(Long eid) {
        return equipmentFileRepository.getByEid(eid);
    }

    @Override
    public EquipmentFile creat(EquipmentFile equipmentFile) {
        return equipmentFileRepository.save(equipmentFile);
    }


    @Override
    public String update(EquipmentFile equipmentFile) {
        String result = null;
        // Returns null on success; only a null from save produces the error message.
        EquipmentFile u2 = equipmentFileRepository.save(equipmentFile);
        if(u2 == null){
            result="更新记录失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public EquipmentFile getByCode(String code) {
        List<EquipmentFile> list=equipmentFileRepository.getByCode(code);
        // Several records may share one code; the first returned is used, and null means no match.
        if(list!=null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }

    @Override
    public void delete(Long eid) {
        try {
            // The record is resolved from the equipment id first. If there is no record, nothing
            // is deleted and nothing is logged.
            EquipmentFile ef=getByEid(eid);
            if(ef!=null){
                equipmentFileRepository.deleteById(ef.getId());
                // The row is deleted before the image file, which is addressed as qrcode plus the
                // platform separator plus the stored filename. An exception from either step is
                // caught and logged with the eid.
                FileUtil.deleteFile("qrcode"+ FileUtil.getSeperator()+ef.getFilename());
            }
        }catch (Exception e){
            logger.error("删除设备二维码失败，没有此eid: " + eid);
        }
    }
}
