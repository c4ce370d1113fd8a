/* Stand-in for the Baidu search SDK's result listener that dispatcher c calls back: a search error code or a result's data string per search type. */
package com.baidu.platform.comapi.b;

interface b {
    void a(int error);

    void a(String data);

    void b(String data);

    void c(String data);

    void d(String data);

    void e(String data);

    void f(String data);

    void g(String data);

    void h(String data);

    void i(String data);

    void j(String data);

    void k(String data);
}
