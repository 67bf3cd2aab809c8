/*
 * Contract for products: a filtered paged listing from a ProductQo, single and bulk delete, fetch,
 * create, update with a String result, and the matching ids for a ProductQo.
 */
package com.example.demo.service;

import com.example.demo.entity.Product;
import com.example.demo.model.ProductQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 产品管理
 */
public interface ProductService {
    PageResult getProductListByProductQo(ProductQo product);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Product get(Long id);

    Product creat(Product product);

    String update(Product product);

    List<Long> getPidsByProductQo(ProductQo product);
}
