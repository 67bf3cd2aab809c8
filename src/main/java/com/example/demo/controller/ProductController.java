/*
 * Lists, searches, adds, updates and deletes products through ProductService. List and search
 * build a ProductQo with a 0-based page, taken from a 1-based page_index and defaulting to page 0
 * of size 10, plus optional model, categories and manufacturer filters, and rebuild the returned
 * PageResult with the page and size that were used. Adding runs the same query as a duplicate
 * check before creating. Modifying loads the product, overwrites only the fields that were sent
 * and saves it, with a null update result meaning success.
 */
package com.example.demo.controller;

import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Product;
import com.example.demo.model.ProductQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.FaultService;
import com.example.demo.service.FaultTypeService;
import com.example.demo.service.InspectionService;
import com.example.demo.service.OrderService;
import com.example.demo.service.ProductService;
import com.example.demo.service.ServiceService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/statistics/product/")
public class ProductController {

    @Autowired
    private ServiceService serviceService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private InspectionService inspectionService;

    @Autowired
    private FaultService faultService;

    @Autowired
    private FaultTypeService faultTypeService;

    @Autowired
    private ProductService productService;



    @RequestMapping(value = "/getProductList")
    @ResponseBody
    public Result getProductList(Integer page_index, Integer page_size) throws Exception {

        // Both page values must be sent to be used: page_index=1, page_size=5 queries page 0 of 5
        // rows, while a missing value gives page 0 of size 10.
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }

        ProductQo productQo = new ProductQo();
        productQo.setPage(page_index);
        productQo.setSize(page_size);

        PageResult pageResult = productService.getProductListByProductQo(productQo);

        // A new PageResult is built from the service result's list and total plus page_index, now
        // 0-based, and page_size; unlike the other controllers, an empty result still returns this
        // page with a success status.
        return new Result<>(ResultStatus.suc, new PageResult(pageResult.getListData(), pageResult.getTotalCount(), page_index , page_size), "获取产品列表成功");
    }

    @RequestMapping(value = "/searchProduct")
    @ResponseBody
    public Result searchProduct(Integer page_index, Integer page_size,String model, String categories,String manufacturer) throws Exception {
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }

        ProductQo productQo = new ProductQo();
        // Null filters are passed through unchanged; the service decides whether a null field
        // narrows the query.
        productQo.setModel(model);
        productQo.setCategories(categories);
        productQo.setManufacturer(manufacturer);
        productQo.setPage(page_index);
        productQo.setSize(page_size);

        PageResult pageResult = productService.getProductListByProductQo(productQo);
        return new Result<>(ResultStatus.suc, new PageResult(pageResult.getListData(), pageResult.getTotalCount(), page_index , page_size), "获取产品列表成功");
    }

    @LogAopAnnotation
    @RequestMapping(value = "/addProduct")
    @ResponseBody
    public Result add_Product(String instruction, String model, String categories,String manufacturer) throws Exception {
        // No page or size is set, so whatever ProductQo starts with applies; the filter uses the
        // same three fields the new product will carry, and any row that comes back counts as a
        // duplicate.
        ProductQo productQo = new ProductQo();
        productQo.setModel(model);
        productQo.setCategories(categories);
        productQo.setManufacturer(manufacturer);

        PageResult pageResult = productService.getProductListByProductQo(productQo);
        if(pageResult.getListData() != null && pageResult.getListData().size() > 0){
            return new Result<>(ResultStatus.fal, "已经有此产品");
        }
        Product product = new Product();
        product.setManufacturer(manufacturer);
        product.setModel(model);
        product.setInstruction(instruction);
        product.setCategories(categories);
        // A null from creat is the only failure signal; on success the new product's id is not
        // returned, unlike add_Overtime.
        Product created = productService.creat(product);
        if(created == null){
            return new Result<>(ResultStatus.fal, "添加产品失败");
        }
        return new Result<>(ResultStatus.suc, "", "添加产品成功");
    }

    @LogAopAnnotation
    @RequestMapping("/deleteProduct")
    public Result delete_Product(Long pid) {

        Result response = null;
        if (pid == null) {
            response = new Result<>(ResultStatus.fal, "没有传递参数");
            response.setResult("");
            return response;
        }
        // The reply is success whenever pid is non-null, since nothing delete returns is examined.
        productService.delete(pid);
        return new Result<>(ResultStatus.suc, "", "删除产品成功");
    }

    @LogAopAnnotation
    @RequestMapping("/modifyProduct")
    public Result modify_Product(Long pid, String model,String categories,String manufacturer, String instruction) {

        Result response = null;
        if (pid == null) {
            response = new Result<>(ResultStatus.fal, "没有传递必要参数");
            response.setResult("");
            return response;
        }

        // At least one of the four fields must be sent; otherwise no lookup or update is made.
        if ( model == null &&  categories == null  && manufacturer == null && instruction == null)  {
            response = new Result<>(ResultStatus.fal, "没有修改的内容");
            response.setResult("");
            return response;
        }

        // The stored product is loaded and patched so unsent fields keep their values; e.g.
        // sending only model changes the model and keeps categories, manufacturer and instruction
        // as stored.
        Product product = productService.get(pid);
        if (product == null) {
            response = new Result<>(ResultStatus.fal, "产品更新失败，没有此产品");
            response.setResult("");
            return response;
        }

        if ( model != null ) {
            product.setModel(model);
        }

        if ( categories != null ) {
            product.setCategories(categories);
        }

        if ( manufacturer != null ) {
            product.setManufacturer(manufacturer);
        }

        if ( instruction != null ) {
            product.setInstruction(instruction);
        }

        // No duplicate check runs here, unlike add_Product; a non-null updateResult is returned as
        // the failure message.
        String updateResult = productService.update(product);
        if (updateResult != null) {
            response = new Result<>(ResultStatus.fal, updateResult);
            response.setResult("");
        } else {
            response = new Result<>(ResultStatus.suc, "", "产品更新成功");
        }

        return response;
    }


}
