/*
 * Netty calls initChannel once for each accepted proxy connection, which appends a
 * ProxyInboundHandler and then a ProxyResponseHandler to that channel's pipeline in that order.
 */
package com.brametro.melon.mcache;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;

class ProxyChannelInitializer extends ChannelInitializer<SocketChannel> {
    public ProxyChannelInitializer() {
    }

    public void initPipeline(SocketChannel socketChannel) {
        socketChannel.pipeline().addLast(new ProxyInboundHandler(), new ProxyResponseHandler());
    }

    @Override
    public void initChannel(SocketChannel socketChannel) {
        initPipeline(socketChannel);
    }
}
