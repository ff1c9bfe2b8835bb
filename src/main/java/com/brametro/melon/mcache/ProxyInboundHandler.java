package com.brametro.melon.mcache;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.CombinedChannelDuplexHandler;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;

/**
 * The inbound side of a proxy connection: decodes the player's HTTP request (and encodes the
 * answer). The server channels are made with AUTO_READ off, so this asks for the first read as
 * soon as the connection is up.
 */
class ProxyInboundHandler extends CombinedChannelDuplexHandler<HttpRequestDecoder, HttpResponseEncoder> {
    ProxyInboundHandler() {
        super(new HttpRequestDecoder(), new HttpResponseEncoder());
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        ctx.read();
    }
}
