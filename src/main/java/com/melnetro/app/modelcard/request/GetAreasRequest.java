/*
 * Loads the area list with a parameterless GET to the tools getAreas path. Parsing has a side
 * effect: GetAreasResponse maps each element of the data array to a Province with Gson. It then
 * passes the whole list to GlobalModel.updateAreas, so the global area data changes while the
 * response is being built.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Province;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreasRequest extends MokaBaseApi{

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException
    {
        return this.parse(jsonObject);
    }

    public GetAreasRequest()
    {
        super("/tools/getAreas");
    }

    @Override
    protected RequestParams getRequestParams()
    {
        return super.getRequestParams();
    }

    @Override
    public int getHttpRequestType()
    {
        return HTTP_GET;
    }


    /**
     * Returns null on a JSONException, and in that case the areas have not reached GlobalModel,
     * because updateAreas is the constructor's last step.
     */
    public GetAreasResponse parse(JSONObject jsonObject)
    {
        GetAreasResponse res = null;
        try
        {
            res = new GetAreasResponse(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public class GetAreasResponse extends BasicResponse
    {
        public GetAreasResponse(JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            Gson gson = new Gson();
            List<Province> areas = new ArrayList<Province>();
            // getJSONArray throws when data is absent or not an array, which ends parsing before
            // any update.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject jOb;
            for(int i=0;i<jsonArray.length();i++)
            {
                jOb = jsonArray.optJSONObject(i);
                areas.add(gson.fromJson(jOb.toString(), Province.class));
            }
            GlobalModel.getInst().updateAreas(areas);
        }
    }
}
