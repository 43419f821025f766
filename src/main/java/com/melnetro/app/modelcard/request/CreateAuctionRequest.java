/*
 * Creates an auction with a POST to the auction create path, copying nine constructor strings into
 * request parameters with snake_case keys. No response parsing is declared here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CreateAuctionRequest extends MokaBaseApi {

    /**
     * The uuRange argument is stored in upRange and sent as up_range. Every value, coordinates and
     * price included, stays a string and is neither checked nor converted here.
     */
    public CreateAuctionRequest(String description, String auctionType, String initialPrice, String uuRange,
                                String imgUrls, String videoUrl, String tagIds, String longitude, String latitude) {
        super("/auction/create");
        this.description = description;
        this.auctionType = auctionType;
        this.initialPrice = initialPrice;
        this.upRange = uuRange;
        this.imgUrls = imgUrls;
        this.videoUrl = videoUrl;
        this.tagIds = tagIds;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    private final String description;

    private final String auctionType;

    private final String initialPrice;

    private final String upRange;

    private final String imgUrls;

    private final String videoUrl;

    private final String tagIds;

    private final String longitude;

    private final String latitude;


    /**
     * Adds one key per field to the base class's parameters. A new field needs both a constructor
     * argument and a put here to reach the server.
     */
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("description", description);
        params.put("auction_type", auctionType);
        params.put("initial_price", initialPrice);
        params.put("up_range", upRange);
        params.put("img_urls", imgUrls);
        params.put("video_url", videoUrl);
        params.put("tag_ids", tagIds);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
