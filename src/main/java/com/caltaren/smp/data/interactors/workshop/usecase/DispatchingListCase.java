/*
 * Queries the dispatch list by forwarding the login user id, sort rule, keyword, type and sortBy
 * to getDispatchingList exactly as they were given to the constructor.
 */
package com.caltaren.smp.data.interactors.workshop.usecase;

import com.caltaren.smp.data.interactors.BaseUseCase;
import com.caltaren.smp.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class DispatchingListCase extends BaseUseCase<WorkShopApi> {
    private int userId;//	登录人ID
    private String sort;//	参考数据列表排序规则
    private String keyWord;//	搜索关键字（车牌号、预检单编号）
    private String type;//	0-只查询调度单 1-查询未完工车辆
    private String sortBy;//排序 1查看全部2 评定筛选3预检单号 4 添加筛选


    /**
     * The arguments must follow getDispatchingList's order. sort, keyWord, type and sortBy are all
     * Strings, so a mix-up among them compiles silently.
     */
    public DispatchingListCase(int userId,String sort,String keyWord,String type,String sortBy){
        this.userId = userId;
        this.sort = sort;
        this.keyWord = keyWord;
        this.type = type;
        this.sortBy = sortBy;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getDispatchingList(userId,sort,keyWord,type,sortBy);
    }


}
