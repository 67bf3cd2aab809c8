/*
 * Paged answer: one page of rows, the total row count, and the page and size that produced it.
 */
package com.example.demo.util;

import java.util.List;

import lombok.Data;

@Data
public class PageResult {
    private List listData;
    private Integer totalCount;
    private Integer page;
    private Integer size;

    public PageResult(List listData, int totalCount, int page, int size) {
        this.listData = listData;
        this.totalCount = totalCount;
        this.page = page;
        this.size = size;
    }
}
