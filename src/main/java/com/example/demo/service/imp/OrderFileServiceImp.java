/*
 * Thin layer over OrderFileRepository for files attached to an order: it lists them by order id
 * and saves them, with update returning null on success or an error message if save yields null.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.OrderFile;
import com.example.demo.repository.OrderFileRepository;
import com.example.demo.service.OrderFileService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderFileServiceImp implements OrderFileService {

    @Autowired
    private OrderFileRepository orderFileRepository;


    /**
     * Returns whatever the repository gives for the order id; OrderServiceImp treats a null or
     * empty result as the order having no file.
     */
    @Override
    public List<OrderFile> getByOid(Long oid) {
        return orderFileRepository.getByOid(oid);
    }

    @Override
    public OrderFile creat(OrderFile orderFile) {
        OrderFile u=orderFileRepository.save(orderFile);
        return u;
    }

    @Override
    public String update(OrderFile orderFile) {
        String result = null;
        OrderFile u2 = orderFileRepository.save(orderFile);
        if(u2==null)
        {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }
}
