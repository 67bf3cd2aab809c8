/*
 * Computes the range of page numbers to show in a pager, centred on the current page and clamped
 * to the range 1 to totalPage.
 */
package com.example.demo.util;

public class PageIndex {

    private Integer beginIndex;//起始页
    private Integer endIndex;//结束页

    /**
     * Example: count 5, current 2, total 10 gives start 0 and end 4; start is clamped to 1 and end
     * becomes 5, so the range is 1 to 5. With count 4, current 9 and total 10: start 8, end 11,
     * end is clamped to 10, and start becomes 7.
     */
    public static PageIndex getPageIndex(Integer totalIndexCount, Integer currentPage, Integer totalPage) {

        //以当前页为中心取页码区间，注意偶数和奇数的情况
        Integer startPageIndex = currentPage - ((totalIndexCount % 2 == 0) ? (totalIndexCount / 2 - 1) : (totalIndexCount / 2));
        Integer endPageIndex = currentPage + (totalIndexCount / 2);

        if(startPageIndex < 1) {
            startPageIndex = 1;
            if (totalPage >= totalIndexCount) {
                endPageIndex = totalIndexCount;
            } else {
                endPageIndex = totalPage;
            }
        }
        if(endPageIndex > totalPage) {
            endPageIndex = totalPage;
            // When there are fewer pages than the window size, start falls back to 1 and the
            // window shrinks to the pages that exist.
            if(endPageIndex - totalIndexCount > 0)
                startPageIndex = endPageIndex - totalIndexCount + 1;
            else
                startPageIndex = 1;
        }
        return new PageIndex(startPageIndex, endPageIndex);

    }

    public PageIndex(Integer beginIndex, Integer endIndex) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
    }

    public Integer getBeginIndex() {
        return beginIndex;
    }

    public Integer getEndIndex() {
        return endIndex;
    }
}
