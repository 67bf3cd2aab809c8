/*
 * Contract for equipment QR code records, which are looked up by equipment id or by code, created,
 * updated, and deleted by equipment id.
 */
package com.example.demo.service;

import com.example.demo.entity.EquipmentFile;

/**
 * @Description: 设备二维码管理
 */
public interface EquipmentFileService {

    EquipmentFile getByEid(Long eid);

    EquipmentFile creat(EquipmentFile register);

    String update(EquipmentFile register);

    EquipmentFile getByCode(String code);

    //删除设备二维码图片和相关记录
    void delete(Long eid);
}
