/*
 * Binds the same reply shape as BulkSMSGatewayMessageReplyPojo, with the same six property names
 * but no refid or senttime. A default ObjectMapper rejects a reply that carries either of those
 * keys as unknown properties.
 */
package com.welbetra.bulksmsgateway;

public class MessageReplyPojo {

    private String selectedRoute;
    /**
     * Holds the per-recipient entries, bound element by element to Response.
     */
    private Response[] response;
    private String msgcount;
    private String mobilenumbers;
    private String status;
    private String remainingcredits;

    public String getSelectedRoute ()
    {
        return selectedRoute;
    }

    public void setSelectedRoute (String selectedRoute)
    {
        this.selectedRoute = selectedRoute;
    }

    public Response[] getResponse ()
    {
        return response;
    }

    public void setResponse (Response[] response)
    {
        this.response = response;
    }

    public String getMsgcount ()
    {
        return msgcount;
    }

    public void setMsgcount (String msgcount)
    {
        this.msgcount = msgcount;
    }

    public String getMobilenumbers ()
    {
        return mobilenumbers;
    }

    public void setMobilenumbers (String mobilenumbers)
    {
        this.mobilenumbers = mobilenumbers;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getRemainingcredits ()
    {
        return remainingcredits;
    }

    public void setRemainingcredits (String remainingcredits)
    {
        this.remainingcredits = remainingcredits;
    }

    @Override
    public String toString()
    {
        // As in the other reply class, response prints as an array identity string, not as its
        // entries.
        return "ClassPojo [selectedRoute = "+selectedRoute+", response = "+response+", msgcount = "+msgcount+", mobilenumbers = "+mobilenumbers+", status = "+status+", remainingcredits = "+remainingcredits+"]";
    }
}
