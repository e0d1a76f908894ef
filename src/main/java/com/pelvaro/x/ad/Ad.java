package com.pelvaro.x.ad;

import org.json.JSONArray;

public class Ad {

    /**
     * 广告数据: [platform, that platform's ids...]; platform 1 admob, 2 baidu, 3 qq. It holds 0 until
     * ad_set, as AdShow reads it before it checks whether ads are on.
     */
    public static JSONArray platform = new JSONArray().put(0);

}
