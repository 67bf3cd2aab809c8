/*
 * Paging input; page and size default to 0 and 10 when unset.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class PageQo {
    private Integer page = 0;
    private Integer size = 10;
}
