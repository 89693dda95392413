package com.lanrozo.ruanquestion.Net;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.OrderList.OrderList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Typed PutModel<X> replies reach the caller with data of type X; raw PutModel replies keep their data.
 */
public class RetrofitServiceManagerTest extends AppTestBase {

    private HttpServer replies;

    @Before
    public void start() throws Exception {
        replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/appcode/user/mypay.ashx",
                "{\"state\":0,\"message\":\"\",\"data\":[{\"TradeNo\":\"T100\",\"price\":\"90.0\",\"intime\":\"2024-01-02\"}]}");
        reply("/appcode/GetShitiExplain.ashx", "{\"state\":0,\"message\":\"\",\"data\":\"<p>解析</p>\"}");
        replies.start();
    }

    @After
    public void stop() {
        replies.stop(0);
        new RetrofitServiceManager(Utils.IP);
    }

    @Test
    public void typedRepliesAreParsedWithTheirDataType() {
        new RetrofitServiceManager("http://127.0.0.1:" + replies.getAddress().getPort() + "/");
        RetrofitRequestService service = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);

        PutModel<List<OrderList>> orders = service.mypay("t").blockingFirst();
        assertEquals(0, orders.getState());
        OrderList order = orders.getData().get(0);
        assertEquals("T100", order.getTradeNo());
        assertEquals("90.0", order.getPrice());

        PutModel raw = service.GetShitiExplain("t", "1", "r").blockingFirst();
        assertTrue(raw.getData() instanceof String);
        assertEquals("<p>解析</p>", raw.getData().toString());
    }

    private void reply(String path, String json) {
        replies.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
    }
}
