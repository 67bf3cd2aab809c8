/*
 * Serves product records from ProductRepository: a filtered search ordered by descending pid,
 * lookup by pid, create, update, and hard delete of one id or a list of ids. The search builds a
 * JPA Specification from whichever ProductQo fields are non-null and runs it through the
 * repository, once paged and, when all matches fit in one page, once more unpaged.
 * getPidsByProductQo reuses that search and keeps only the pids, so it returns exactly the rows
 * the search would. Exceptions from delete are logged and not rethrown.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Product;
import com.example.demo.model.ProductQo;
import com.example.demo.repository.ProductRepository;
import com.example.demo.service.ProductService;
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
public class ProductServiceImp implements ProductService {
    @Autowired
    private ProductRepository productRepository;
    /**
     * Used only by delete to report ids that could not be removed.
     */
    private static Logger logger = LoggerFactory.getLogger(ProductServiceImp.class);

    @Override
    public PageResult getProductListByProductQo(ProductQo productQo) {
        // Highest pid first; the same Sort is reused for the unpaged query below, so both branches
        // order rows alike.
        Sort sort = new Sort(Sort.Direction.DESC, "pid");
        // Spring Data page indexes are zero-based, so page 0 is the first; a negative page or a
        // size below 1 makes the PageRequest constructor throw.
        Pageable pageable = new PageRequest(productQo.getPage(), productQo.getSize(), sort);
        Specification<Product> spec = new Specification<Product>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Product> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                // Each non-null field adds one predicate and they are ANDed; with none, the empty
                // conjunction matches every product.
                List<Predicate> list = new ArrayList<Predicate>();
                if (productQo.getCategories() != null) {
                    // Text filters match substrings: categories "ab" becomes the pattern %ab%,
                    // which matches "xaby".
                    list.add(cb.like(root.get("categories").as(String.class), "%" + productQo.getCategories() + "%"));
                }
                if (productQo.getModel() != null) {
                    list.add(cb.like(root.get("model").as(String.class), "%" + productQo.getModel() + "%"));
                }
                if (productQo.getManufacturer() != null) {
                    list.add(cb.like(root.get("manufacturer").as(String.class), "%" + productQo.getManufacturer() + "%"));
                }
                if (productQo.getPid() != null) {
                    // pid is the only exact-match filter.
                    list.add(cb.equal(root.get("pid").as(Long.class), productQo.getPid()));
                }


                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = productRepository.findAll(spec,pageable);
        PageResult pageResult = null;
        List products = null;
        // With size 10 and 7 matches, the unpaged query returns all 7 whatever page index was
        // asked for, so even page 3 shows them; otherwise only the requested page's content is
        // used.
        if (page.getTotalElements() < productQo.getSize()) {
            products = productRepository.findAll(spec, sort);
            // The long total is narrowed to int for PageResult.
            pageResult = new PageResult(products,(int)page.getTotalElements(),productQo.getPage(),productQo.getSize());
        } else {
            products = page.getContent();

            pageResult = new PageResult(products,(int)page.getTotalElements(),productQo.getPage(),productQo.getSize());
        }
        return pageResult;
    }


    @Override
    public void delete(Long id)  {

        try {

            // Hard delete; any exception, including one for an absent id, is caught and logged
            // with the id, so the method returns normally either way.
            productRepository.deleteById(id);

        }
        catch (Exception e){
            logger.error("删除产品失败，没有此id " + id);
        }
    }


    @Override
    public void deleteList(List<Long> list)  {
        // Ids are deleted one at a time; a failing id is only logged and the loop goes on with the
        // rest.
        for (Long id : list) {
            delete(id);
        }
    }



    @Override
    public Product get(Long rid){
        return productRepository.getByPid(rid);
    }

    @Override
    public Product creat(Product product)  {

        // Returns what save returns, which with Spring Data may be a different instance from the
        // argument.
        return productRepository.save(product);
    }

    @Override
    public String update(Product product)  {
        // null means success; a message is returned only when save yields null.
        String result = null;
        Product saved = productRepository.save(product);
        if (saved == null) {
            result = "更新记录失败，数据库更新错误";
        }
        return result;
    }
    @Override
    public List<Long> getPidsByProductQo(ProductQo productQo){
        // Pids come from the same search, so they follow its paging and descending-pid order.
        List<Product> list = getProductListByProductQo(productQo).getListData();
        List<Long> result = new ArrayList<Long>();

        for(Product p:list){
            result.add(p.getPid());
        }
        return result;
    }
}
