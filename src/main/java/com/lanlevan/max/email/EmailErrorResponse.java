package com.lanlevan.max.email;

import java.util.List;

/**
 * Answer of the subscription form when it refuses the address (code 0): the error texts per form
 * field, e.g. {"code":0,"msg":"...","data":{"field_1":["..."]}}.
 */
public class EmailErrorResponse {

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<String> field_1;

        public List<String> getField_1() {
            return field_1;
        }
    }
}
