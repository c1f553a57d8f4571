// Stand-in for the Migu music SDK's recommended-song entry of HttpClientManager.getRecommendMusicToday; written from its callers in this program.
package com.rich.czlylibary.bean;

public class RecommondMusicDataContent {

    private String id; //歌曲id

    public String getId() {
        return id;
    }
}
