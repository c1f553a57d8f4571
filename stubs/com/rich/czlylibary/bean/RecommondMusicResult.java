// Stand-in for the Migu music SDK's answer bean of HttpClientManager.getRecommendMusicToday; written from its callers in this program.
package com.rich.czlylibary.bean;

import java.util.List;

public class RecommondMusicResult {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The recommended songs sit in the c list of the data object.
     */
    public static class Data {

        private List<RecommondMusicDataContent> c;

        public List<RecommondMusicDataContent> getC() {
            return c;
        }
    }
}
