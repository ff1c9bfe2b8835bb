/*
 * Retrofit calls for locating an instance, preparing an entry, polling a link status and linking
 * an instance with a PIN code. Each call returns an RxJava Single, which emits one parsed result
 * or one error, and the request is made when the Single is subscribed. The instance id travels in
 * the KakaoI-Instance header, and other values go in the query string or form fields. @Keep keeps
 * the interface and its annotations through shrinking, which Retrofit needs because it reads them
 * by reflection.
 */
package com.kakao.i.appserver;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.EntryResult;
import com.kakao.i.appserver.response.InstanceLocationResult;
import com.kakao.i.appserver.response.LinkInstanceResult;
import com.kakao.i.appserver.response.LinkStatusResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

@Keep
public interface ConnectServerApi {

    /**
     * The only call that also sends a user token, in the KakaoI-User header.
     */
    @GET(value = "auth/v0/getInstanceLocation")
    Single<InstanceLocationResult> getInstanceLocation(@Header(value = "KakaoI-Instance") String instanceId,
                                                     @Header(value = "KakaoI-User") String userToken);

    /**
     * Same query parameters as prepareEntrySdkLink; only the path prefix, auth/ rather than open/,
     * differs.
     */
    @GET(value = "auth/v0/prepareEntry")
    Single<EntryResult> prepareEntryLocation(@Header(value = "KakaoI-Instance") String instanceId,
                                           @Query(value = "device_identifier") String deviceIdentifier,
                                           @Query(value = "type") String type);

    @GET(value = "open/v0/prepareEntry")
    Single<EntryResult> prepareEntrySdkLink(@Header(value = "KakaoI-Instance") String instanceId,
                                          @Query(value = "device_identifier") String deviceIdentifier,
                                          @Query(value = "type") String type);

    @GET(value = "open/v0/getLinkStatus")
    Single<LinkStatusResult> getLinkStatus(@Query(value = "ticket") String ticket);

    /**
     * Form-encoded POST: the ticket and PIN go in the body as ticket and pin_code fields, not in
     * the query string.
     */
    @FormUrlEncoded
    @POST(value = "open/v0/linkInstance")
    Single<LinkInstanceResult> linkInstance(@Field(value = "ticket") String ticket,
                                          @Field(value = "pin_code") String param);
}
