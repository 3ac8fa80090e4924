/*
 * Holds one JSON reply from the gateway's send call, which SendBulkSMSGatewayMessage.main builds
 * with Jackson. Jackson matches each JSON key to a getter/setter pair by name, such as getMsgcount
 * to msgcount and getSelectedRoute to selectedRoute. Every field except the response array is kept
 * as a String, so callers parse counts and credits themselves.
 */
package com.welbetra.bulksmsgateway;

public class BulkSMSGatewayMessageReplyPojo {

    private String selectedRoute;

    /**
     * Jackson fills this from a JSON array of objects and binds each one to a Response by its
     * unique_id and mobile_number keys.
     */
    private Response[] response;

    private String msgcount;

    private String mobilenumbers;

    private String status;

    /**
     * Text such as a credit balance stays a String, so arithmetic on it needs an explicit parse.
     */
    private String remainingcredits;

    private String refid;

    private String senttime;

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

    public String getRefid ()
    {
        return refid;
    }

    public void setRefid (String refid)
    {
        this.refid = refid;
    }

    public String getSenttime ()
    {
        return senttime;
    }

    public void setSenttime (String senttime)
    {
        this.senttime = senttime;
    }

    @Override
    public String toString()
    {
        // The array is joined with +, so it shows the array's type and identity hash rather than
        // its elements.
        return "ClassPojo [selectedRoute = "+selectedRoute+", response = "+response+", msgcount = "+msgcount+", mobilenumbers = "+mobilenumbers+", status = "+status+", remainingcredits = "+remainingcredits+", refid = "+refid+", senttime = "+senttime+"]";
    }
}
