package com.kakao.i.appserver;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.EntryResult;
import com.kakao.i.appserver.response.InstanceLocationResult;
import com.kakao.i.appserver.response.LinkInstanceResult;
import com.kakao.i.appserver.response.LinkStatusResult;

import pf.c_2;
import pf.e_2;
import pf.f_2;
import pf.i_2;
import pf.o_2;
import pf.t_2;

import zb.d0_2;

@Keep
public interface ConnectServerApi {

    /**
     * Only this call passes a user token along with the instance id.
     */
    @f_2(value = "auth/v0/getInstanceLocation")
    d0_2<InstanceLocationResult> getInstanceLocation(@i_2(value = "KakaoI-Instance") String instanceId,
                                                     @i_2(value = "KakaoI-User") String userToken);

    /**
     * Takes the same three arguments as prepareEntrySdkLink. The two differ only in path prefix,
     * auth versus open.
     */
    @f_2(value = "auth/v0/prepareEntry")
    d0_2<EntryResult> prepareEntryLocation(@i_2(value = "KakaoI-Instance") String instanceId,
                                           @t_2(value = "device_identifier") String deviceIdentifier,
                                           @t_2(value = "type") String type);

    @f_2(value = "open/v0/prepareEntry")
    d0_2<EntryResult> prepareEntrySdkLink(@i_2(value = "KakaoI-Instance") String instanceId,
                                          @t_2(value = "device_identifier") String deviceIdentifier,
                                          @t_2(value = "type") String type);

    /**
     * The status call and linkInstance are keyed by a ticket, not by instance id.
     */
    @f_2(value = "open/v0/getLinkStatus")
    d0_2<LinkStatusResult> getLinkStatus(@t_2(value = "ticket") String ticket);

    /**
     * The pin_code value comes from the parameter named param.
     */
    @e_2
    @o_2(value = "open/v0/linkInstance")
    d0_2<LinkInstanceResult> linkInstance(@c_2(value = "ticket") String ticket,
                                          @c_2(value = "pin_code") String param);
}
