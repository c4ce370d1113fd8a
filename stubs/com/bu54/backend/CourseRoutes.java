/* Stand-in backend: the courses and orders endpoints (jobs J25-J40) on BackendServer's handlers. */
package com.bu54.backend;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(BackendServer s) {
    }
}
