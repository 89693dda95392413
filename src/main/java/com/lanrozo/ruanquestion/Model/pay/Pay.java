/*
 * Holds a servicedesc string and a payinfo list of PayItem entries, each with price, paydes and an
 * Entime field. price is a String, so a caller that does arithmetic on it must parse it first.
 */
package com.lanrozo.ruanquestion.Model.pay;

import java.util.List;

public class Pay {

    String servicedesc;

    List<PayItem> payinfo;

    public String getServicedesc() {
        return servicedesc;
    }

    public void setServicedesc(String servicedesc) {
        this.servicedesc = servicedesc;
    }

    public List<PayItem> getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(List<PayItem> payinfo) {
        this.payinfo = payinfo;
    }

    /**
     * One price option of payinfo.
     */
    public static class PayItem{

        private String price;
        private String paydes;
        /**
         * Entime is reached only through getRemarks and setRemarks, and toString prints it under
         * the label remarks. A search for Entime accessors therefore finds none.
         */
        private String Entime;

        @Override
        public String toString() {
            return "PayItem{" +
                    "price='" + price + '\'' +
                    ", paydes='" + paydes + '\'' +
                    ", remarks='" + Entime + '\'' +
                    '}';
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPaydes() {
            return paydes;
        }

        public void setPaydes(String paydes) {
            this.paydes = paydes;
        }

        public String getRemarks() {
            return Entime;
        }

        public void setRemarks(String remarks) {
            this.Entime = remarks;
        }

    }

}
