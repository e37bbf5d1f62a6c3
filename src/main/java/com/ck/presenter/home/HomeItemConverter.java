/*
 * Maps one home list item from the network model to the view model by copying title, cover, url,
 * report url and creation time field by field; the reverse direction returns null, so view beans
 * cannot be converted back.
 */
package com.ck.presenter.home;

import com.ck.core_mvp.utils.DataConverter;
import com.ck.processor.model.HomeBean;
import com.ck.view.model.HomeViewBean;

public class HomeItemConverter implements DataConverter<HomeViewBean, HomeBean.DataBean.ListBean> {

    @Override
    public HomeViewBean fromBiz(HomeBean.DataBean.ListBean bean) {
        HomeViewBean homeViewBean = new HomeViewBean();
        homeViewBean.title = bean.getTitle();
        homeViewBean.cover = bean.getCover();
        homeViewBean.url = bean.getUrl();
        homeViewBean.rtp_url = bean.getRtp_url();
        homeViewBean.created_at = bean.getCreated_at();
        return homeViewBean;
    }

    @Override
    public HomeBean.DataBean.ListBean fromUi(HomeViewBean dataFromUi) {
        return null;
    }
}
