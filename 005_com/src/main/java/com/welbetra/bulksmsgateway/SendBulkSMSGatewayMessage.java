/*
 * Sends an SMS over the gateway's HTTP API and returns the reply body as text. Each send method
 * URL-encodes its parameters into one string and sends that string both in the query and as the
 * request body. It then joins every reply line with a trailing space, and turns any exception into
 * text starting with "Error ". The base URL comes from the system property bulksmsgateway.url,
 * with a fallback to the gateway's login host. main sends one sample message and binds the reply
 * to BulkSMSGatewayMessageReplyPojo.
 */
package com.welbetra.bulksmsgateway;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class SendBulkSMSGatewayMessage {

    /**
     * Posts to unicodesmsapi.php with the keys username, mobilenumber and senderid, where sendSms
     * uses user, mobile and sender. A null argument makes URLEncoder throw, and the method returns
     * "Error java.lang.NullPointerException" instead of throwing.
     */
    public static String sendLanguageSms(String userName ,String password ,String sToPhoneNo ,String sMessage ,String senderId, String templateId)
    {
        // The property is read on every call, so changing it at runtime affects the next send.
        String sUrl = System.getProperty("bulksmsgateway.url", "https://login.bulksmsgateway.in") + "/unicodesmsapi.php";
        String result = "";

        try {
            // Construct data
            String data = "username=" + URLEncoder.encode(userName, "UTF-8");
            data += "&password=" + URLEncoder.encode(password, "UTF-8");
            data += "&mobilenumber=" + URLEncoder.encode(sToPhoneNo, "UTF-8");
            data += "&message=" + URLEncoder.encode(sMessage, "UTF-8");
            data += "&senderid=" + URLEncoder.encode(senderId, "UTF-8");
            // Every message from this method goes with type 3.
            data += "&type=" + URLEncoder.encode("3", "UTF-8");
            data += "&template_id=" + URLEncoder.encode(templateId, "UTF-8");
            // Send data

            URL url = new URL(sUrl + "?" + data);
            URLConnection conn = url.openConnection();
            // With output enabled, HttpURLConnection turns the request into a POST when
            // getOutputStream is called.
            conn.setDoOutput(true);
            // The writer uses the platform charset, but after URL encoding the data is plain
            // ASCII, so the charset doesn't change the bytes.
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                // Each line gets a trailing space, so the one-line reply X comes back as "X ".
                // Multi-line JSON stays parseable because the line breaks become spaces.
                result += line + " ";
            }
            wr.close();
            rd.close();

        } catch (Exception e) {
            // The error text isn't JSON, so a caller that passes it straight to a JSON parser
            // fails there.
            return "Error "+e;
        }

        return result;
    }

/**
 * Same flow as sendLanguageSms, but it posts to sendmessage.php with the keys user, mobile and
 * sender.
 */
public static String sendSms(String userName ,String password ,String sToPhoneNo ,String sMessage ,String senderId, String templateId)
{
    String sUrl = System.getProperty("bulksmsgateway.url", "https://login.bulksmsgateway.in") + "/sendmessage.php";
    String result = "";

    try {
        // Construct data
        String data = "user=" + URLEncoder.encode(userName, "UTF-8");
        data += "&password=" + URLEncoder.encode(password, "UTF-8");
        data += "&mobile=" + URLEncoder.encode(sToPhoneNo, "UTF-8");
        data += "&message=" + URLEncoder.encode(sMessage, "UTF-8");
        data += "&sender=" + URLEncoder.encode(senderId, "UTF-8");
        data += "&type=" + URLEncoder.encode("3", "UTF-8");
        data += "&template_id=" + URLEncoder.encode(templateId, "UTF-8");
        // Send data

        URL url = new URL(sUrl + "?" + data);
        URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        wr.flush();

        // Get the response
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        while ((line = rd.readLine()) != null) {
            result += line + " ";
        }
        wr.close();
        rd.close();

    } catch (Exception e) {
        return "Error "+e;
    }

    return result;
}

    public static void main(String[] args) throws JsonParseException, JsonMappingException, IOException {
        // The newlines in the message are encoded as %0A, so the lines arrive in one SMS.
        String msg = "SAMPLE DAIRY\nDate:27-04-2021\nName:JOHN DOE\nCode:4\nShift:MORNING\nType:COW\nLtr:5.8\nFAT:3.5\nCLR:29.5\nSNF:8.5";
        System.out.println(msg);

        String string = sendSms("demo_user", "CHANGE_ME", "9000000000", msg, "SENDER_ID", "TEMPLATE_ID");

        ObjectMapper mapper = new ObjectMapper();
        // Lets the reply parse even when its object keys are unquoted.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        //json responses string as pojo
        BulkSMSGatewayMessageReplyPojo objectPojoReturnMessage = mapper.readValue(string, BulkSMSGatewayMessageReplyPojo.class);


        System.out.println(string);
        System.out.println("Message Balance: "+objectPojoReturnMessage.getRemainingcredits());
        System.out.println("Status : "+objectPojoReturnMessage.getStatus());
        System.out.println("msgcount : "+objectPojoReturnMessage.getMsgcount());

    }
}
