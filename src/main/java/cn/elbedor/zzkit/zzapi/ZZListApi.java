/*
 * Adds page-number paging to ZZApi. Every request carries the current page and page size, and a
 * wrapped callback advances the page after a successful response whose data isListOk accepts.
 * refresh restarts from page 1, loadMore continues from the current page, and isUpdate tells
 * callers which of the two started the request.
 */
package cn.elbedor.zzkit.zzapi;

import java.util.Map;

import org.json.JSONException;

/**
 * <p>支持列表分页的网络请求封装类。
 */
public abstract class ZZListApi extends ZZApi {

    protected int page = 1;
    boolean update = true;

    /**
     * <p>是否更新数据。
     */
    public boolean isUpdate() {
        return update;
    }

    private int pageSize = 30;
    private String keyNo = "pno";
    private String keySize = "pagesize";
    ZZApiResult process;

    /**
     * <p>判断返回的列表数据是否有效，有效时页码加一。
     */
    protected abstract boolean isListOk(String json);

    /**
     * <p>刷新数据列表。
     */
    public void refresh(Map<String, String> map, ZZApiResult result) {
        page = 1;
        update = true;
        request(map, updateProcess(result));
    }

    /**
     * <p>加载更多数据。
     */
    public void loadMore(Map<String, String> map, ZZApiResult result) {
        update = false;
        request(map, updateProcess(result));
    }

    /**
     * <p>加入分页参数后发起请求。
     */
    @Override
    public void request(Map<String, String> map, ZZApiResult process) {
        // Writes into the caller's map, so the map must be mutable, and it keeps the paging keys
        // afterwards.
        map.put(keyNo, String.valueOf(page));
        map.put(keySize, String.valueOf(pageSize));
        super.request(map, process);
    }

    public ZZApiResult updateProcess(final ZZApiResult process) {
        this.process = new ZZApiResult() {
            @Override
            public void failed(int status, String info) {
                if (process != null) {
                    process.failed(status, info);
                }
            }

            @Override
            public void succeed(String info, String data) throws JSONException {
                if (isListOk(data)) {
                    // page advances before the caller's succeed runs. For example, refresh sends
                    // pno=1 and pagesize=30, an accepted list sets page to 2, and the next
                    // loadMore sends pno=2; a rejected list leaves page unchanged, so loadMore
                    // asks for the same page again.
                    page++;
                }
                if (process != null) {
                    process.succeed(info, data);
                }
            }
        };
        return this.process;
    }

    /**
     * <p>设置页码对应的key
     * <br>默认是`pno`。
     */
    public void setPageKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    /**
     * <p>设置每页的数据数量对应的key。
     * <br>默认是`pagesize`。
     */
    public void setPageKeySize(String keySize) {
        this.keySize = keySize;
    }

    /**
     * <p>设置单页数据的大小。
     * <br>默认是30。
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
