/*
 * Stand-in for the vendor SM library libsmf_api (not served). It keeps the SM contexts of the
 * types smi, smf and sms; each context owns a local endpoint, a socket listening on 127.0.0.1.
 * smf_probe tries a TCP connection to a configured server.
 */
#include <arpa/inet.h>
#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define SMF_MAX 64

static struct { int used; int fd; int port; } contexts[SMF_MAX];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized;

int smf_init(const char *device_id, int version) {
    if (!device_id || !*device_id || version <= 0) return -1001;
    initialized = 1;
    return 0;
}

/* A handle above 0 with the endpoint's port, or a negative error. */
int smf_open(const char *type, int *port) {
    if (!initialized) return -1001;
    if (strcmp(type, "smi") && strcmp(type, "smf") && strcmp(type, "sms")) return -1002;
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    struct sockaddr_in addr = {0};
    socklen_t len = sizeof addr;
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (fd < 0 || bind(fd, (struct sockaddr *) &addr, sizeof addr) || listen(fd, 4)
            || getsockname(fd, (struct sockaddr *) &addr, &len)) {
        if (fd >= 0) close(fd);
        return -1005;
    }
    pthread_mutex_lock(&lock);
    for (int i = 0; i < SMF_MAX; i++) {
        if (!contexts[i].used) {
            contexts[i].used = 1;
            contexts[i].fd = fd;
            contexts[i].port = *port = ntohs(addr.sin_port);
            pthread_mutex_unlock(&lock);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&lock);
    close(fd);
    return -1003;
}

int smf_known(int handle) {
    return handle > 0 && handle <= SMF_MAX && contexts[handle - 1].used;
}

int smf_close(int handle) {
    pthread_mutex_lock(&lock);
    if (!smf_known(handle)) {
        pthread_mutex_unlock(&lock);
        return -1004;
    }
    close(contexts[handle - 1].fd);
    contexts[handle - 1].used = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

void smf_close_all(void) {
    for (int i = 1; i <= SMF_MAX; i++) smf_close(i);
    initialized = 0;
}

/* 0 when host:port accepts a TCP connection, else an errno value. */
int smf_probe(const char *host, int port) {
    struct addrinfo hints = {0}, *found;
    char service[16];
    snprintf(service, sizeof service, "%d", port);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, service, &hints, &found)) return EHOSTUNREACH;
    int fd = socket(found->ai_family, SOCK_STREAM, 0);
    int error = fd < 0 || connect(fd, found->ai_addr, found->ai_addrlen) ? errno : 0;
    if (fd >= 0) close(fd);
    freeaddrinfo(found);
    return error;
}
